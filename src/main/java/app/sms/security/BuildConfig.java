package app.sms.security;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
