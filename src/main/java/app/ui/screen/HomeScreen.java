/*
 * Declares a final BaseScreen subclass, annotated Keep, with no members of its own.
 */
package app.ui.screen;

import app.Keep;

@Keep
public final class HomeScreen extends BaseScreen {}
