/*
 * Drives an RFC 2544 test on a device through klish scripts sent over one connection: it pushes
 * configurations, starts and stops the test, and reads back configuration, status and detailed
 * results. Subclasses supply test-specific parsing and script pieces through the abstract hooks,
 * while this class writes the shared topology, header, frame and advanced settings. getStatus
 * keeps lastTrial and history across calls, so the history rebuilt from getReport is refreshed
 * only when the observed trial changes. Script and parsing exceptions from the connection are
 * wrapped in EtBackendException.
 */
package taltalor.et.test.network.rfc2544;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import taltalor.api.et.BackendException;
import taltalor.api.et.test.network.InvalidTopologyException;
import taltalor.api.et.test.network.NetworkTestSetupException;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.NetworkTestTopologyPort;
import taltalor.api.et.test.network.NetworkTestTopologyTemplate;
import taltalor.api.et.test.network.header.EthernetFrameHeader;
import taltalor.api.et.test.network.header.IpFrameHeader;
import taltalor.api.et.test.network.header.UdpFrameHeader;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration;
import taltalor.api.et.test.network.rfc2544.Rfc2544Configuration.Mode;
import taltalor.api.et.test.network.rfc2544.Rfc2544ConstFrameConfig;
import taltalor.api.et.test.network.rfc2544.Rfc2544ConstRateConfiguration;
import taltalor.api.et.test.network.rfc2544.Rfc2544Controller;
import taltalor.api.et.test.network.rfc2544.Rfc2544FrameConfig;
import taltalor.api.et.test.network.rfc2544.Rfc2544FrameResult;
import taltalor.api.et.test.network.rfc2544.Rfc2544Report;
import taltalor.api.et.test.network.rfc2544.Rfc2544Status;
import taltalor.api.et.test.network.rfc2544.Rfc2544TrialStatus;
import taltalor.et.EtBackendException;
import taltalor.et.klish.KlishttpdScriptBuilder;
import taltalor.et.klish.KlishttpdScriptError;
import taltalor.et.klish.KlishttpdScriptExecutionException;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.klish.KlishttpdUnmarshallException;
import taltalor.et.test.network.EtNetworkTestTopology;
import taltalor.et.test.network.EtTopologyLookupEngine;
import taltalor.et.test.network.header.EtEthernetHeaderScript;
import taltalor.util.json.JsonMap;

public abstract class EtRfc2544Controller<C extends Rfc2544Configuration<EthernetFrameHeader, ? extends Rfc2544FrameConfig>, T extends Rfc2544TrialStatus, S extends Rfc2544Status<T>, F extends Rfc2544FrameResult<T>, R extends Rfc2544Report<F>> implements Rfc2544Controller<C, S, R> {
	public static final int DEF_TRIAL_DURATION = 10;
	
	/**
	 * Trial seen by the previous getStatus call that rebuilt the history; null when no test was
	 * running then.
	 */
	protected T lastTrial = null;
	/**
	 * All trials from the last detailed report, flattened across frame sizes; cleared by start and
	 * rebuilt by getStatus.
	 */
	protected T[] history = null;
	protected KlishttpdURLConnection klishCon;
	
	protected EtRfc2544Controller(KlishttpdURLConnection con) {
		klishCon = con;
	}
	
	@Override
	public S getStatus() throws BackendException {
		try {
			// The status map decides whether a test runs, and the trial map is parsed only in that
			// case.
			JsonMap jsonTestStatus = klishCon.prepareScript("show rfc2544 status").execute().getResultMap().getAsMap("status");
			JsonMap jsonTrialStatus = klishCon.prepareScript("show rfc2544 trial current").execute().getResultMap().getAsMap("trial");
			
			boolean running = isRunning(jsonTestStatus);

			T current;
			if (running) {
				current = parseTrialStatus(jsonTrialStatus);
			} else {
				current = null;
			}
	
			// With no test running and no remembered trial, nothing is rebuilt and parseStatus
			// gets the cached history.
			if (running || lastTrial != null) {
				// rebuild the trial history only when the test stopped, started or moved to another trial
				if (!running && lastTrial != null || lastTrial == null || (current != null && (lastTrial.getNumber() != current.getNumber() || lastTrial.getFrameSize() != current.getFrameSize()))) {
					// Example: lastTrial is trial 3 at 64 bytes and current is trial 4 at 64
					// bytes, so the number differs and the history is rebuilt; it stays null when
					// the report or its frame results are null.
					history = null;
					R report = getReport();
					if (report != null) {
						F[] results = report.getFrameResults();
						if (results != null) {
							List<T> trials = new ArrayList<>(results.length);
							for (F result : results) {
								T[] frameTrials = result.getTrials();
								if (frameTrials != null) {
									trials.addAll(Arrays.asList(frameTrials));
								}
							}
							history = toTrialArray(trials);
						}
					}
					
					// Storing current, which is null once the test stopped, keeps the next idle
					// poll from rebuilding again.
					lastTrial = current;
				}
			}
	
			return parseStatus(jsonTestStatus, current, history);
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}
	
	@Override
	public R getReport() throws BackendException {
		try {
			JsonMap jsonReport = klishCon.prepareScript("show rfc2544 results detail").execute().getResultMap();
			return parseReport(jsonReport);
		}
		catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		}
		catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		}
		catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}
	
	@Override
	public void start() throws BackendException {
		try {
			klishCon.prepareScript("start rfc2544").execute();
			// The history is dropped only after the start script ran without throwing.
			history = null;
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}
	
	@Override
	public void stop() throws BackendException {
		try {
			klishCon.prepareScript("stop rfc2544").execute();
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}
	
	@Override
	public List<C> lookupConfigurations(NetworkTestTopologyTemplate sampleTopology, C sampleConfig) throws BackendException {
		// Each topology matching the template becomes one configuration, and a null result from
		// newConfigFrom drops that topology.
		EtTopologyLookupEngine lookup = new EtTopologyLookupEngine(klishCon);
		List<NetworkTestTopology> topologies = lookup.query(sampleTopology);
		List<C> configs = new ArrayList<>(topologies.size());
		for (NetworkTestTopology top : topologies) {
			C config = newConfigFrom(top, sampleConfig);
			if (config != null) configs.add(config);
		}

		return configs;
	}
	
	protected C newConfigFrom(NetworkTestTopology topology, C sampleConfig) {
		// UDP ports are taken from the sample header only when it is a UdpFrameHeader; zero means
		// not set.
		int udpSrc = 0, udpDst = 0;
		EthernetFrameHeader hd = sampleConfig.getHeader();
		if (hd instanceof UdpFrameHeader) {
			UdpFrameHeader udp = (UdpFrameHeader)hd;
			udpSrc = udp.getUdpSrc();
			udpDst = udp.getUdpDst();
		}
		// IPv4 header without MAC addresses: the source IP is set only when the source port is the
		// remote tester, the destination IP only for topologies that are not one-way, both from
		// the remote device.
		IpFrameHeader header = new IpFrameHeader(
				new EthernetFrameHeader(IpFrameHeader.IP4_ETHER_TYPE, null, null),
				UdpFrameHeader.UDP_PROTO,
				topology.getSourcePort() == NetworkTestTopologyPort.REMOTE_TESTER ? topology.getRemoteDevice().getIpAddress() : null,
				!topology.getType().isOneWay() ? topology.getRemoteDevice().getIpAddress() : null,
				Rfc2544Configuration.DEF_TOS
		);
		// A zero port falls back to the default; for example, a plain Ethernet sample header gets
		// both default ports.
		if (udpSrc == 0) udpSrc = Rfc2544Configuration.DEF_UDP_SRC_PORT;
		if (udpDst == 0) udpDst = Rfc2544Configuration.DEF_UDP_DST_PORT;
		UdpFrameHeader udpHeader = new UdpFrameHeader(header, udpSrc, udpDst);
		
		// The abstract overload builds the subclass-specific configuration from the prepared UDP
		// header.
		return newConfigFrom(topology, udpHeader, sampleConfig);
	}
	
	@SuppressWarnings({"incomplete-switch"})
	@Override
	public void setConfiguration(C conf) throws BackendException, NetworkTestSetupException {
		// All commands are gathered in one builder under configure terminal and sent by a single
		// execute call at the end.
		KlishttpdScriptBuilder builder = klishCon.getScriptBuilder().enter("configure terminal");
		builder.setPrefixCommand("rfc2544");
		// Topology, header and frame list are written only for SINGLETON and FIRSTINROW; DISABLED
		// and any other mode skip them.
		switch (conf.getMode()) {
		case DISABLED:
			break;
		case SINGLETON:
		case FIRSTINROW:
			EtNetworkTestTopology.appendTopology(builder, conf.getTestTopology());
			
			EthernetFrameHeader eth = conf.getHeader();
			builder.setPrefixCommand("rfc2544 header");
			EtEthernetHeaderScript.appendHeader(builder, eth);
			
			builder.setPrefixCommand("rfc2544");
			for (int n = 0; n < conf.getFrameConfigCount(); ++n) {
				Rfc2544FrameConfig fc = conf.getFrameConfig(n);
				// Device frame slots are numbered from 1, so index 0 becomes frame 1.
				builder.append("frames %d size %d", n + 1, fc.getSize());
				builder.append("frames %d enable %s", n + 1, fc.isEnabled() ? "on" : "off");
			}
			
			break;
		}
		// The subclass appends its test settings for every mode, including DISABLED.
		appendTestConfig(builder, conf);

		// Advanced timing is sent for every mode except DISABLED.
		if (conf.getMode() != Mode.DISABLED) {
			builder.setPrefixCommand("rfc2544 advanced");
			builder.append("wait %d", conf.getWaitTime());
			builder.append("learn %d", conf.getLearnTime());
			builder.append("check_link %s", conf.isLinkCheckEnabled() ? "on" : "off");
		}
		
		try {
			builder.execute();
		} catch (KlishttpdScriptExecutionException e) {
			// A failed script is reported as a setup problem, while a script error becomes a plain
			// backend exception.
			throw new NetworkTestSetupException(new EtBackendException(e));
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}
	
	/**
	 * Example: testCtxName "latency" with SINGLETON enables latency and disables the other three
	 * tests; with NEXTINROW only latency is enabled; with DISABLED only latency is turned off. A
	 * name not in TEST_CTX_NAMES writes nothing unless the mode is SINGLETON, which disables all
	 * four.
	 */
	protected KlishttpdScriptBuilder appendTestMode(KlishttpdScriptBuilder builder, String testCtxName, Mode mode) {
		for (String name : EtRfc2544ConfigurationFactory.TEST_CTX_NAMES) {
			if (name.equals(testCtxName)) {
				if (mode != Mode.DISABLED) {
					builder.append("%s enabled yes", name);
				} else {
					builder.append("%s enabled no", name);
				}
			} else if (mode == Mode.SINGLETON) {
				builder.append("%s enabled no", name);
			}
		}
		return builder;
	}
	
	@Override
	public C getConfiguration() throws BackendException {
		try {
			// Settings come from the "rfc2544.settings" submap; an invalid topology there is
			// reported as an unmarshalling error.
			return parseConfig(klishCon.prepareScript("show rfc2544 config").execute().getResultMap().getAsMap("rfc2544.settings"));
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		} catch (InvalidTopologyException e) {
			throw new EtBackendException(new KlishttpdUnmarshallException(e));
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}

	@Override
	public boolean isRfc2544Running() throws BackendException {
		try {
			// The test counts as running for any reported value other than "None", including a
			// missing one.
			return !"None".equals(klishCon.prepareScript("show rfc2544 status").execute().getResultMap().getAsMap("status").getAsString("test"));
		} catch (KlishttpdScriptExecutionException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdUnmarshallException e) {
			throw new EtBackendException(e);
		} catch (KlishttpdScriptError err) {
			throw new EtBackendException(err);
		}
	}
	
	/**
	 * THROUGHPUT only names the source; any other source writes each frame's rate rounded to a
	 * whole percent, e.g. 99.6 becomes "rates 1 100 %", where %% yields the literal percent sign.
	 */
	protected KlishttpdScriptBuilder appendFrameRates(KlishttpdScriptBuilder builder, Rfc2544ConstRateConfiguration<? extends EthernetFrameHeader> conf) {
		switch (conf.getRateSource()) {
		case THROUGHPUT:
			builder.append("rates src throughput");
			break;
		default:
			builder.append("rates src manual");
			for (int n = 0; n < conf.getFrameConfigCount(); ++n) {
				Rfc2544ConstFrameConfig fc = conf.getFrameConfig(n);
				builder.append("rates %d %d %%", n + 1, (int)(Math.round(fc.getRate())));
			}
			break;
		}
		
		return builder;
	}
	
	/**
	 * Hooks each concrete test supplies; setConfiguration, getConfiguration, getStatus and
	 * getReport call them in place of test-specific code.
	 */
	protected abstract KlishttpdScriptBuilder appendTestConfig(KlishttpdScriptBuilder builder, C conf);
	protected abstract C parseConfig(JsonMap json) throws InvalidTopologyException;
	protected abstract S parseStatus(JsonMap json, T lastTrial, T[] history);
	protected abstract T parseTrialStatus(JsonMap json);
	protected abstract R parseReport(JsonMap json);
	protected abstract boolean isRunning(JsonMap json);
	/**
	 * Subclasses build the typed array, since this class cannot create a T[] itself.
	 */
	protected abstract T[] toTrialArray(List<T> list);
	public abstract C newConfigFrom(NetworkTestTopology topology, EthernetFrameHeader header, C sampleConfig);
}
