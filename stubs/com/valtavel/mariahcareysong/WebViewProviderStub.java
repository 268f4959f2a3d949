// Stand-in for the device's WebView provider (android.webkit.WebViewFactoryProvider), which
// Robolectric lacks. It answers only Statics.parseFileChooserResult, the member that
// WebChromeClient.FileChooserParams.parseResult calls: the picked file on RESULT_OK, else null.
package com.valtavel.mariahcareysong;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;

import java.lang.reflect.Proxy;

import org.robolectric.util.ReflectionHelpers;

public final class WebViewProviderStub {

    public static void install() {
        Object statics = proxy(WebViewFactoryProvider.Statics.class, (proxy, method, args) -> {
            Intent intent = (Intent) args[1];
            return (int) args[0] == Activity.RESULT_OK && intent != null && intent.getData() != null
                    ? new Uri[]{intent.getData()} : null;
        });
        // Every provider method returns the Statics proxy here, unlike a real provider, where only
        // getStatics does.
        Object provider = proxy(WebViewFactoryProvider.class, (proxy, method, args) -> statics);
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", provider);
    }

    static Object proxy(Class<?> type, java.lang.reflect.InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
