package com.klg.jclass.util.formulae;

import java.util.Hashtable;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Named variables that expressions read, kept per scope (such as a table).
 */
public class ExpressionVariable {

    /** The variables of each scope: scope to a Hashtable of name to value. */
    protected static Map scopes = new WeakHashMap();

    /**
     * Sets a variable in a scope.
     * @param scope the object the variable belongs to
     * @param name the name of the variable
     * @param value the value
     */
    public static synchronized void setVariable(Object scope, String name, MathScalar value) {
        // Synchronized because the shared WeakHashMap is not. A scope's table drops out once
        // nothing else holds the scope strongly.
        Hashtable variables = (Hashtable) scopes.get(scope);
        if (variables == null) {
            variables = new Hashtable();
            scopes.put(scope, variables);
        }
        // Hashtable throws NullPointerException on a null name or value; setting a name again
        // replaces its value.
        variables.put(name, value);
    }
}
