// Stand-in for the part Facebook Audience Network's full-screen ads share (not served here): an ad
// loads at once, and showing it plays it through to its listener and leaves it unloaded.
package com.facebook.ads;

public abstract class FullScreenAd<L extends AdListener> implements Ad {
    private L listener;
    private boolean loaded;

    public LoadAdConfigBuilder buildLoadAdConfig() {
        return new LoadAdConfigBuilder();
    }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    public void loadAd() {
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        play(listener);
        return true;
    }

    abstract void play(L listener);

    public class LoadAdConfigBuilder {
        private L listener;

        public LoadAdConfigBuilder withAdListener(L adListener) {
            listener = adListener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }

    public class LoadAdConfig {
        final L listener;

        LoadAdConfig(L listener) {
            this.listener = listener;
        }
    }
}
