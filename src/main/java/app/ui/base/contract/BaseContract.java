/*
 * An empty interface that declares no methods or constants at all.
 */
package app.ui.base.contract;

public interface BaseContract {}
