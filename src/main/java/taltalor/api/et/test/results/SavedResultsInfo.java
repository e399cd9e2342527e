package taltalor.api.et.test.results;

import java.net.URL;
import java.util.Date;

/**
 * 
 * Metadata of results which are saved in device internal storage for further
 * use. See {@link SavedResults}.
 * 
 */
public class SavedResultsInfo<R extends SavedResults> {
    /** Name of results */
    protected String name;

    public String getName() {
        return name;
    }

    /** Type of results (must extend {@link SavedResults}) */
    protected Class<? extends R> type;

    public Class<? extends R> getType() {
        return type;
    }

    /** Size of results, bytes */
    protected long size;

    public long getSize() {
        return size;
    }

    /** Timestamp of results */
    protected Date timestamp;

    public Date getTimestamp() {
        return timestamp;
    }

    /** Link to stored results */
    protected URL url;

    public URL getUrl() {
        return url;
    }

    /**
     * Constructor of {@link SavedResultsInfo}
     * 
     * @param name
     *            Name of results
     * @param type
     *            Type of results
     * @param size
     *            Size of results in bytes
     * @param timestamp
     *            Timestamp of results
     * @param url
     *            Link to results object.
     */
    public SavedResultsInfo(String name, Class<? extends R> type, long size,
            Date timestamp, URL url) {
        this.name = name;
        this.type = type;
        this.size = size;
        this.timestamp = timestamp;
        this.url = url;

    }

    public String toString() {
        // getType().getName() throws NullPointerException if type is null, and timestamp and url
        // print as "null" when absent.
        return String.format("[results] %s (%s) %d %s (%s)", getName(),
                getType().getName(), getSize(), getTimestamp(), getUrl());
    }

    /**
     * The hash uses the name only, to match equals. A null name throws NullPointerException here.
     */
    public int hashCode() {
        return getName().hashCode();
    }

    /**
     * Identity is the name alone, so two infos with the same name but a different type, size,
     * timestamp or url are equal.
     */
    public boolean equals(Object o) {
        if (o instanceof SavedResultsInfo) {
            SavedResultsInfo<?> s = (SavedResultsInfo<?>) o;
            return getName().equals(s.getName());
        } else
            return false;
    }

}
