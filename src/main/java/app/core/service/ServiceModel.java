/*
 * Declares a final, Keep-annotated subclass of BaseServiceModel with an empty body.
 */
package app.core.service;

import app.Keep;

@Keep
public final class ServiceModel extends BaseServiceModel {}
