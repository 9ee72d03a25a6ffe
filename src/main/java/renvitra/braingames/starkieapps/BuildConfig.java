package renvitra.braingames.starkieapps;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
