/*
 * Implements many callback interfaces in one class, and the kind field picks the branch in methods
 * that switch on it. It covers tab labels for five editor tabs, payload encoding to bytes, parsing
 * of a background image list, Gson collection construction, Firebase component creation and window
 * inset padding. Methods that do not switch ignore kind and behave the same for every instance.
 */
package app.support;

import android.util.Log;
import android.view.View;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.AIGenerateResultActivity;
import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.activities.HomeActivity;
import com.talrovan.magiceraser.activities.SaveActivity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.firestore.FirestoreRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.encoders.proto.ProtobufEncoder;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;
import com.android.volley.Response;

import consent.ConsentFailureListener;
import model.IntStringPair;
import app.catalog.BackgroundCatalog;
import data.CrashReport;
import events.ClientEvent;
import app.editor.BackgroundImage;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import json.ReportJsonTransform;
import mapping.ValueMapper;
import progress.ProgressListener;
import send.ReportSender;
import source.SourceRecord;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import transform.PayloadTransformer;
import wrapping.RecordWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// One implementation for many callback interfaces; kind selects the behaviour.
public final class MultiPurposeHandler implements ComponentFactory, Response.Listener, OnCompleteListener, OnApplyWindowInsetsListener, TabLayoutMediator.TabConfigurationStrategy, ConsentFailureListener, Continuation, PayloadTransformer, com.vungle.ads.internal.util.f_2, ObjectConstructor, ValueMapper, OnUserEarnedRewardListener, ProgressListener {
    /**
     * Set once at construction; it only affects apply, construct, create and then, and values not
     * listed in a switch fall into that switch's default branch.
     */
    public final int kind;

    public MultiPurposeHandler(int kind) {
        this.kind = kind;
    }

    @Override // tabs.ViewPagerListener
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Positions 0 to 4 map to font, color, align, outline and opacity, in that order. For
        // example, position 2 skips the first two checks and gets the align text and icon.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        if (position == 4) {
                            tab.setText(R.string.text_tab_opacity);
                            tab.setIcon(R.drawable.ic_tab_opacity);
                            return;
                        }
                        // A position outside 0 to 4 leaves the tab without text or icon.
                        return;
                    }
                    tab.setText(R.string.text_tab_outline);
                    tab.setIcon(R.drawable.ic_tab_outline);
                    return;
                }
                tab.setText(R.string.text_tab_align);
                tab.setIcon(R.drawable.ic_tab_align);
                return;
            }
            tab.setText(R.string.text_tab_color);
            tab.setIcon(R.drawable.ic_tab_color);
            return;
        }
        tab.setText(R.string.text_tab_font);
        tab.setIcon(R.drawable.ic_tab_font);
    }

    @Override
    public Object apply(Object obj) {
        // Kind 2 gives UTF-8 JSON bytes, kind 15 gives protobuf bytes, and any other kind wraps
        // the record without encoding it.
        switch (this.kind) {
            case 2:
                CrashReport report = (CrashReport) obj;
                ReportSender.TRANSFORM.getClass();
                // The report is first turned into a JSON string by the shared encoder, then into
                // bytes with an explicit UTF-8 charset, so the output does not depend on the
                // platform default.
                return ReportJsonTransform.ENCODER.encode(report).getBytes(Charset.forName("UTF-8"));
            case 15:
                ClientEvent event = (ClientEvent) obj;
                event.getClass();
                ProtobufEncoder encoder = com.google.firebase.messaging.p_2.a;
                encoder.getClass();
                // The event is written into an in-memory stream, and whatever bytes were written
                // are returned as the array.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    encoder.encode(event, byteArrayOutputStream);
                } catch (IOException e) {
                }
                return byteArrayOutputStream.toByteArray();
            default:
                SourceRecord record = (SourceRecord) obj;
                record.getClass();
                return new RecordWrapper(record);
        }
    }

    @Override // response.ResultListener
    public void onResponse(Object obj) {
        // Expects a JSON array of objects, each holding both thumb_url and image_url.
        JSONArray jsonArray = (JSONArray) obj;
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject item = jsonArray.getJSONObject(i);
                String thumbUrl = item.getString("thumb_url");
                String imageUrl = item.getString("image_url");
                // The constructor takes the image URL first and the thumbnail second, the reverse
                // of the order they are read in.
                arrayList.add(new BackgroundImage(imageUrl, thumbUrl));
            } catch (JSONException e) {
                // One bad element stops the whole parse, so the images assignment below is skipped
                // and the catalog keeps its previous list.
                throw new IllegalArgumentException("JSON parsing error", e);
            }
        }
        // Replaces the shared list with a new one instead of adding to the old one.
        BackgroundCatalog.images = arrayList;
    }

    @Override // constructors.InstanceConstructor
    public Object construct() {
        // Kinds 17 to 24 give the matching standard collection, and any other kind gives a
        // LinkedTreeMap.
        switch (this.kind) {
            case 17:
                return new LinkedHashMap();
            case 18:
                return new TreeMap();
            case 19:
                return new ConcurrentHashMap();
            case 20:
                return new ConcurrentSkipListMap();
            case 21:
                return new ArrayList();
            case 22:
                return new LinkedHashSet();
            case 23:
                return new TreeSet();
            case 24:
                return new ArrayDeque();
            default:
                // The true argument is passed to LinkedTreeMap's constructor; its meaning is set
                // by that Gson class.
                return new LinkedTreeMap(true);
        }
    }

    @Override // registrar.ComponentCreator
    public Object create(ComponentContainer configClientHolder) {
        // Kinds 0 and 1 use the sessions registrar, kinds 9 to 11 use the transport registrar, and
        // every other kind uses the Firestore registrar, each given the same container.
        switch (this.kind) {
            case 0:
                return FirebaseSessionsRegistrar.b(configClientHolder);
            case 1:
                return FirebaseSessionsRegistrar.a(configClientHolder);
            case 9:
                return TransportRegistrar.c(configClientHolder);
            case 10:
                return TransportRegistrar.b(configClientHolder);
            case 11:
                return TransportRegistrar.a(configClientHolder);
            default:
                return FirestoreRegistrar.a(configClientHolder);
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        switch (this.kind) {
            case 3:
                return;
            default:
                return;
        }
    }

    @Override // consent.ConsentFailureListener
    public void onConsentInfoUpdateFailure(s3.h errorData) {
        boolean z = HomeActivity.splashShown;
        // Logs the error's two parts joined by a colon under the HomeActivity tag; reading
        // splashShown has no effect on the result.
        Log.w("HomeActivity", errorData.a + ": " + errorData.b);
    }

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public void onUserEarnedReward(RewardItem rewardItem) {
    }

    @Override // com.vungle.ads.internal.util.f_2
    public ObjectInputStream provideObjectInputStream(InputStream inputStream) throws IOException {
        return new ObjectInputStream(inputStream);
    }

    @Override // insets.InsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        WindowInsetsCompat impl = insets;
        // Mask 7 is the union of the status bar (1), navigation bar (2) and caption bar (4) types,
        // the same mask that WindowInsetsCompat.Type.systemBars() returns.
        int top = impl.getInsets(7).top;
        int bottom = impl.getInsets(7).bottom;
        // Left and right padding are kept, while top and bottom are replaced by the bar insets
        // rather than added to them. Returning the insets unchanged lets child views still receive
        // them.
        v.setPadding(v.getPaddingLeft(), top, v.getPaddingRight(), bottom);
        return insets;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // The task's result is not read; kind 12 yields 403 and every other kind yields -1.
        switch (this.kind) {
            case 12:
                return 403;
            default:
                return -1;
        }
    }
}
