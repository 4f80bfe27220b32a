/*
 * Parse save callback that only logs a failed push subscription together with its exception;
 * success does nothing, and the stored application is not otherwise used.
 */
package se.evvovik.nordeamasters;

import android.util.Log;

import com.parse.ParseException;
import com.parse.SaveCallback;

final class PushSubscribeCallback
    implements SaveCallback
{

    final MainApplication application;

    PushSubscribeCallback(MainApplication mainapplication)
    {
        application = mainapplication;
    }

    @Override
    public final void done(ParseException parseexception)
    {
        if(parseexception != null)
            Log.e("Nordea Masters", "failed to subscribe for push", parseexception);
    }
}
