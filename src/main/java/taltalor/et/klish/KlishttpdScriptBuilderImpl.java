/*
 * Builds klishttpd script text as a tree of builders. Each builder keeps its own line buffer, and
 * enter writes a command line and returns a child whose lines are later indented under this
 * builder's text. A per-builder prefix, with a stack for push and pop, is written at the start of
 * each new line. The root caches the last executed script: every edit clears it through
 * setExecutedScript, so getScript returns either that cached script or a new one built from the
 * flattened tree.
 */
package taltalor.et.klish;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class KlishttpdScriptBuilderImpl implements KlishttpdScriptBuilder {
    /**
     * A null prefix means no prefix. Children created by enter start with no prefix, because the
     * prefix is not copied to them.
     */
    protected String prefix = null;
    /**
     * Holds earlier prefixes saved by pushPrefix and pushPrefixCommand for popPrefix to restore; a
     * null prefix is never pushed.
     */
    protected Stack<String> prefixStack = new Stack<String>();
    protected KlishttpdURLConnection con;
    protected StringBuffer buf;
    protected KlishttpdScriptBuilderImpl parent;
    /**
     * Children in creation order. getBuffer emits them after all of this builder's own lines, so
     * text appended to the parent after an enter appears before the child's lines.
     */
    protected List<KlishttpdScriptBuilderImpl> builders;
    /**
     * Only the root's value is read, through getExecutedScript.
     */
    protected KlishttpdScript executedScript;
    
    protected KlishttpdScriptBuilderImpl(KlishttpdURLConnection con) {
        this(null, con);
    }
    
    protected KlishttpdScriptBuilderImpl(KlishttpdScriptBuilderImpl parent, KlishttpdURLConnection con) {
        this.con = con;
        this.buf = new StringBuffer();
        this.parent = parent;
        this.builders = new ArrayList<KlishttpdScriptBuilderImpl>();
        this.executedScript = null;
    }
    
    /**
     * Writes the formatted command as a complete line, with the prefix first if at line start, and
     * returns a new child. The token is trimmed before formatting. If formatting throws, the
     * prefix may already be in the buffer.
     */
    public KlishttpdScriptBuilder enter(String token, Object ... args) 
        throws IllegalFormatException 
    {
        KlishttpdScriptBuilderImpl builder;
        
        appendPrefixIfNewline();
        buf.append(String.format(Locale.ROOT, token.trim(), args));
        buf.append('\n');
        builder = new KlishttpdScriptBuilderImpl(this, this.con);
        builders.add(builder);
        setExecutedScript(null);
        return builder;
    }
    
    /**
     * At line start this writes an empty line and returns a new child. In the middle of a line it
     * returns this builder and writes nothing.
     */
    public KlishttpdScriptBuilder enter() 
    {
        KlishttpdScriptBuilderImpl builder;
        
        if (isNewline()) {
            buf.append('\n');
            builder = new KlishttpdScriptBuilderImpl(this, this.con);
            builders.add(builder);
            setExecutedScript(null);
        } else {
            builder = this;
        }
        return builder;
    }
    
    public KlishttpdScriptBuilder append(String token, Object ... params) 
        throws IllegalFormatException
    {
        appendPrefixIfNewline();
        buf.append(String.format(Locale.ROOT, token.trim(), params));
        buf.append('\n');
        setExecutedScript(null);
        return this;
    }
    
    /**
     * Adds an empty line only at line start; in the middle of a line it does nothing, so it never
     * ends a line started by token.
     */
    public KlishttpdScriptBuilder append() {
        if (isNewline()) {
            buf.append('\n');
            setExecutedScript(null);
        }
        return this;
    }
    
    /**
     * Builds a line piece by piece: the prefix goes first at line start, and later pieces are
     * separated by a space. No newline is written, so with prefix "p ", token("a") then token("b")
     * leaves "p a b" open.
     */
    public KlishttpdScriptBuilder token(String token, Object ... params) 
        throws IllegalFormatException
    {
        if (!appendPrefixIfNewline()){
            this.buf.append(" ");
        }
        buf.append(String.format(Locale.ROOT, token.trim(), params));
        setExecutedScript(null);
        return this;
    }
    /**
     * The root has no parent, so it returns itself.
     */
    public KlishttpdScriptBuilder up() {
        KlishttpdScriptBuilderImpl parent = getParent();
        return parent != null ? parent : this;
    }
    
    /**
     * Always resolves at the root. A new script object is built from the whole tree's text
     * whenever no executed script is cached.
     */
    public KlishttpdScript getScript() {
        KlishttpdScript script;
        KlishttpdScriptBuilderImpl parent = getParent();
        
        if (parent != null) {
            script = parent.getScript();
        } else {
            script = getExecutedScript();
            if (script == null) {
                script = new KlishttpdScriptImpl(this.con, getBuffer().toString());
            }
        }
        return script;
    }
    
    /**
     * Caching the script before running it keeps that object available from getScript even if
     * execute throws. Caching it again afterwards stores the object execute returned.
     */
    public KlishttpdScript execute() 
        throws KlishttpdScriptError, KlishttpdScriptExecutionException
    {
        KlishttpdScript script = getScript();
        setExecutedScript(script);
        
        script = script.execute();
        setExecutedScript(script);
        
        return script;
    }
    
    protected KlishttpdScriptBuilderImpl getParent() {
        return parent;
    }
    
    /**
     * Recursive flattening adds one space per nesting level. For example, root "a\nb\n" with a
     * child "x\n" gives "a\nb\n x\n".
     */
    protected StringBuffer getBuffer() {
        StringBuffer outbuf = new StringBuffer();
        
        outbuf.append(buf.toString());
        // nested builders' lines are indented by one space
        for(KlishttpdScriptBuilderImpl builder : builders) {
            for(String line : builder.getBuffer().toString().split("\n")) {
                outbuf.append(" ");
                outbuf.append(line);
                outbuf.append("\n");
            }
        }
        return outbuf;
    }
    
    protected KlishttpdScript getExecutedScript() {
        KlishttpdScriptBuilderImpl parent = getParent();
        
        return parent != null ? parent.getExecutedScript() : this.executedScript;
    }
    
    /**
     * Sets the value on every builder up to the root, and the root's copy is the one that matters.
     */
    protected void setExecutedScript(KlishttpdScript script) {
        KlishttpdScriptBuilderImpl parent = getParent();
        
        if (parent != null) {
            parent.setExecutedScript(script);
        }
        
        this.executedScript = script;
    }

    /**
     * Both a null prefix and one that formats to an empty string clear the prefix.
     */
    public KlishttpdScriptBuilder setPrefix(String prefix, Object... args) {
        if (prefix != null) {
            String newPrefix = String.format(Locale.ROOT, prefix, args);
            if (newPrefix.equals("")) {
                this.prefix = null;
            } else {
                this.prefix = newPrefix;
            }
        } else {
            this.prefix = prefix;
        }
        return this;
    }

    /**
     * Trims the command and adds one trailing space so later tokens are separated from it. For
     * example, "set %d" with 2 gives "set 2 ". A blank command clears the prefix.
     */
    @Override
    public KlishttpdScriptBuilder setPrefixCommand(String command, Object... args) {
        KlishttpdScriptBuilder builder;
        
        if (command == null || command.trim().equals("")) {
            this.prefix = null;
            builder = this;
        } else {
            builder = setPrefix(command.trim() + " ", args);
        }
        return builder;
    }
    
    /**
     * An empty buffer counts as line start.
     */
    public boolean isNewline() {
        return this.buf.length() == 0 || this.buf.charAt(this.buf.length() - 1) == '\n';
    }
    
    /**
     * Returns true at line start even when no prefix exists, because callers use the result to
     * decide whether a separating space is needed.
     */
    protected boolean appendPrefixIfNewline(String suffix) {
        boolean appended;
        
        if (isNewline()) {
            if (this.prefix != null) {
                this.buf.append(this.prefix);
                if (suffix != null) {
                    this.buf.append(suffix);
                }
            }
            appended = true;
        } else {
            appended = false;
        }
        return appended;
    }
    
    protected boolean appendPrefixIfNewline() {
        return appendPrefixIfNewline(null);
    }
    
    /**
     * Extends the current prefix rather than replacing it. Passing the combined text through "%s"
     * stops percent signs in it from being formatted again. For example, prefix "a " with
     * pushPrefix("b ") becomes "a b ", and popPrefix restores "a ".
     */
    public KlishttpdScriptBuilder pushPrefix(String prefix, Object ... args) {
        if (this.prefix != null) {
            this.prefixStack.push(this.prefix);
        }
        
        if (prefix != null) {
            setPrefix("%s", (this.prefix != null ? this.prefix : "") + String.format(Locale.ROOT, prefix, args));
        }
        
        return this;
    }

    public KlishttpdScriptBuilder pushPrefixCommand(String command, Object... args) {
        if (this.prefix != null) {
            this.prefixStack.push(this.prefix);
        }
        
        if (command != null) {
            setPrefix("%s", (this.prefix != null ? this.prefix : "") + String.format(Locale.ROOT, command.trim(), args) + " ");
        }
        
        return this;
    }
    
    
    
    /**
     * With nothing saved the prefix is cleared, so popping a prefix that was pushed onto no prefix
     * returns to none.
     */
    public KlishttpdScriptBuilder popPrefix() {
        if (this.prefixStack.empty()) {
           setPrefix(null);
        } else {
            setPrefix("%s", this.prefixStack.pop());
        }
        
        return this;
    }

}
