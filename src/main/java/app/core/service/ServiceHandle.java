/*
 * Declares a final BaseService subclass with no added members, annotated Keep.
 */
package app.core.service;

import app.Keep;

@Keep
public final class ServiceHandle extends BaseService {}
