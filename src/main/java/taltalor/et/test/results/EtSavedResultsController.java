/*
 * Talks to the backend's "results" command context to list, inspect, fetch, save and delete saved
 * test results, covering RFC 2544 and BERT. Every method builds a script from the shared
 * connection with getResultsBuilder, runs it, and wraps the script and unmarshalling exceptions it
 * catches in EtBackendException. The getResultsList overloads all lead to the two-argument form,
 * which parses the JSON list into SavedResultsInfo entries. getResultsInfo and getReport build on
 * those entries: the first finds one entry by exact name, and the second uses an entry's name and
 * type to fetch and parse the full report.
 */
package taltalor.et.test.results;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.results.BertSavedResults;
import taltalor.api.et.test.results.Rfc2544SavedResults;
import taltalor.api.et.test.results.SavedResults;
import taltalor.api.et.test.results.SavedResultsController;
import taltalor.api.et.test.results.SavedResultsInfo;
import taltalor.et.EtBackendException;
import taltalor.et.klish.KlishttpdScriptBuilder;
import taltalor.et.klish.KlishttpdScriptError;
import taltalor.et.klish.KlishttpdScriptExecutionException;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.klish.KlishttpdUnmarshallException;
import taltalor.et.test.network.backtoback.EtBacktobackReport;
import taltalor.et.test.network.bert.EtBertReport;
import taltalor.et.test.network.frameloss.EtFramelossReport;
import taltalor.et.test.network.latency.EtLatencyReport;
import taltalor.et.test.network.throughput.EtThroughputReport;
import taltalor.util.json.JsonList;
import taltalor.util.json.JsonMap;
import taltalor.util.json.JsonValue;

public class EtSavedResultsController implements SavedResultsController {
	/**
	 * Used only when a listed entry has no "url" of its own, to build a report URL on the module's
	 * host.
	 */
	public static final int DEF_REPORT_PORT = 18080;
	
	/**
	 * This single connection is shared by every command, so all calls go to the same backend.
	 */
	protected KlishttpdURLConnection con;
	public EtSavedResultsController(KlishttpdURLConnection con) {
		this.con = con;
	}
	
	/**
	 * Each command starts here, so every script runs inside the "results" context.
	 */
	protected KlishttpdScriptBuilder getResultsBuilder() {
		return con.getScriptBuilder().enter("results");
	}

	
	/**
	 * Returns only entries whose reported type maps to a known class that is assignable to type,
	 * so passing SavedResults.class keeps both known kinds and BertSavedResults.class keeps only
	 * BERT entries.
	 */
	public <R extends SavedResults> List<SavedResultsInfo<R>> getResultsList(String filter, Class<R> type) throws BackendException {
		KlishttpdScriptBuilder script = getResultsBuilder().
				token("list");
		// A null filter, or one that is blank after trimming, sends a plain "list" with no "like"
		// clause.
		if (filter != null) {
			String s = filter.trim();
			if (!s.equals(""))
				script.token("like %s", s);
		}

		JsonList jsonResults;
		try {
			jsonResults = script.execute().
					getResultMap().
					getAsList("results")
					;
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
		List<SavedResultsInfo<R>> results = new ArrayList<SavedResultsInfo<R>>(jsonResults.size());

		// A null type is rejected here, after the list has already been fetched.
		if (type == null)
			throw new IllegalArgumentException("Report type should not be null");

		for (JsonValue value : jsonResults) {
			JsonMap jsonResult = value.asMap();
			Class<? extends SavedResults> resultType = resultTypeFromString(jsonResult.getAsString("type"));
			// Entries whose type string is unknown get null from resultTypeFromString and are
			// skipped silently.
			if (resultType != null && type.isAssignableFrom(resultType)) {
				// определяем URL отчёта
				URL url = null;
				// A malformed URL, either supplied or built, leaves url null and the entry is
				// still added.
				if (jsonResult.containsKey("url"))
					// если результат возвращает URL сам
					try {
						url = new URL(jsonResult.getAsString("url"));
					} catch (MalformedURLException e) {
						// или игнорим
					}
				else
					// или строим на основе хоста и порта модуля
					try {
						url = new URL("http", con.getURL().getHost(), DEF_REPORT_PORT, "/"+jsonResult.getAsString("name"));
					} catch (MalformedURLException e) {
						// или игнорим
					}

				// The isAssignableFrom check above already makes asSubclass succeed, so a cast
				// failure here is raised as an internal error.
				try {
					SavedResultsInfo<R> result = new SavedResultsInfo<R>(
							jsonResult.getAsString("name"),
							resultType.asSubclass(type) ,
							jsonResult.getAsLong("size"),
							new Date(jsonResult.getAsLong("timestamp")),
							url
							);
					results.add(result);
				} catch (ClassCastException e) {
					throw new RuntimeException("BUG! Unexpected result class cast error: " + resultType.getName() +
							" as " + type.getName());				
				}
			}
		}
		return results;
	}

	public List<SavedResultsInfo<SavedResults>> getResultsList(String filter) 
			throws BackendException {
		return getResultsList(filter, SavedResults.class);
	}

	public <R extends SavedResults> List<SavedResultsInfo<R>> getResultsList(Class<R> type) 
			throws BackendException {
		return getResultsList(null, type);
	}

	public List<SavedResultsInfo<SavedResults>> getResultsList() 
			throws BackendException {
		return getResultsList(null, SavedResults.class);
	}

	public SavedResultsInfo<SavedResults> getResultsInfo(String filename) throws BackendException {
		// The name is also sent as the "like" filter, which narrows the list, and then only an
		// exact name match is returned; if nothing matches, the result is null.
		List<SavedResultsInfo<SavedResults>> results = getResultsList(filename);
		SavedResultsInfo<SavedResults> info;
		for (Iterator<SavedResultsInfo<SavedResults>> iterator = results.iterator(); iterator.hasNext();) {
			info = iterator.next();
			if (info.getName().equals(filename))
				return info;
		}
		return null;
	}

	public <R extends SavedResults> R getReport(SavedResultsInfo<R> info) throws BackendException {
		JsonMap jsonReport;
		try {
			jsonReport = getResultsBuilder().
					append("show %s", info.getName()).
					execute().
					getResultMap()
					;
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
		
		SavedResults report;
		// The type is matched by exact class equality, so a subclass of either known type reaches
		// the else branch and throws.
		if (info.getType().equals(Rfc2544SavedResults.class)) {
			// Only the first element of "tests.rfc2544" is used, and all four sub-reports are
			// parsed from that same map.
			JsonMap jsonRfc2544Report = jsonReport.getAsList("tests.rfc2544").get(0).asMap();
			report = new Rfc2544SavedResults(
					EtThroughputReport.fromMap(jsonRfc2544Report),
					EtLatencyReport.fromMap(jsonRfc2544Report),
					EtFramelossReport.fromMap(jsonRfc2544Report),
					EtBacktobackReport.fromMap(jsonRfc2544Report)
					);
		} else if (info.getType().equals(BertSavedResults.class)) {
			report = new BertSavedResults(
					EtBertReport.fromMap(jsonReport)
					);
		} else {
			throw new IllegalArgumentException("Unexpected report type: %s"+info.getType());
		}
	
		// Class.cast turns the built report into R; this succeeds because report was built to
		// match info.getType().
		return info.getType().cast(report); 
	}

	/**
	 * Runs the same "show" command as getReport but returns the raw result text without parsing
	 * it.
	 */
	public String getReportJson(SavedResultsInfo info) throws BackendException {
		try {
			return getResultsBuilder().
					append("show %s", info.getName()).
					execute().
					getResultText();
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}
	
	/**
	 * Сохраняет результаты последнего тестирования с указанным именем filename
	 */
	@Override
	public void saveResults(Class<? extends SavedResults> type, String filename) throws BackendException {
		try {
			// Only the two known types have save commands; any other type throws
			// IllegalArgumentException directly, not wrapped in BackendException.
			if (type.equals(Rfc2544SavedResults.class))  {
				getResultsBuilder().
					append("save current rfc2544 as %s", filename).
					execute();
			} else if (type.equals(BertSavedResults.class)) {
				getResultsBuilder().
					append("save current bert as %s", filename).
					execute();
			}
			else
				throw new IllegalArgumentException("Unexpected report type: %s"+type);
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}

	@Override
	public void deleteResults(SavedResultsInfo info) throws BackendException {
		try {
			getResultsBuilder().
					append("delete %s", info.getName()).
					execute();
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}

	/**
	 * Matching ignores case, so "RFC2544" and "rfc2544" both map to Rfc2544SavedResults; any other
	 * name gives null.
	 */
	protected Class<? extends SavedResults> resultTypeFromString(String typeName) {
		switch (typeName.toLowerCase()) {
			case "rfc2544":
				return Rfc2544SavedResults.class;
			case "bert":
				return BertSavedResults.class;
			default:
					return null;
		}
	}
	
}
