/*
 * Declares an empty interface that only extends BaseContract, adding no methods.
 */
package app.ui.base.contract;

public interface ContractMarker extends BaseContract {}
