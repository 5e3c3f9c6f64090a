/*
 * Stand-in for the LayaAir game engine's runtime proxy type, which is not rebuilt here: the app's
 * RuntimeProxy implements it and hands it to the engine.
 */
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
