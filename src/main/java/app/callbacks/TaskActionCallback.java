/*
 * Serves three unrelated callbacks, and the meaning of its four Object slots depends on which
 * method runs. completeFirstTask reads a SyncClient, an AtomicBoolean, a TaskCompletionSource and
 * a TaskQueue. onResponse reads an AIFillActivity and three bitmaps, and it shows the filled
 * results and records the prompt. get reads a LocalStore, a set of keys, a list of mutations and a
 * Timestamp. It writes one mutation batch to SQL and saves overlays for the batch. Each instance
 * must be built with the types the method it serves will cast to, or that cast throws.
 */
package app.callbacks;

import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.view.View;

import app.aigenerate.DocumentViewBuilder;
import app.aigenerate.ListPickerDialog;
import app.animation.TaskRunnable;
import app.billing.BillingManager;
import app.common.Checks;
import app.codec.SerializerHolder;
import app.core.PathEncoder;
import app.time.Timestamp;
import app.editor.BitmapTriple;
import app.editor.StickerList;
import app.editor.StringPairKey;
import app.editor.ui.ImageStripAdapter;
import app.local.CollectionIndex;
import app.localstore.LocalStore;
import app.local.DocumentWithMask;
import app.localstore.MutationQueue;
import app.local.SqlDatabase;
import app.persistence.WriteResult;
import app.message.RecordBuilder;
import app.message.WriteRecord;
import app.model.DocKey;
import app.model.FieldRef;
import app.model.MutableDoc;
import app.model.ObjectData;
import app.model.Version;
import app.mutation.FieldMask;
import app.mutation.FieldTransform;
import app.mutation.Mutation;
import app.mutation.MutationBatch;
import app.mutation.PatchMutation;
import app.mutation.Precondition;
import com.android.volley.Response;
import sync.SyncClient;
import app.proto.ProtoValue;
import recycler.RecyclerAdapterBase;
import app.result.FirstTaskResult;
import app.serial.RecordSerializer;
import app.supplier.ConfigCallback;
import app.tasks.TaskQueue;
import x.HashUtil;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.AIFillActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.MaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.protobuf.MessageLite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskActionCallback implements Response.Listener, ConfigCallback {

    /**
     * These slots are untyped, and each method casts them by position. The constructor's argument
     * order therefore decides what each method sees.
     */
    public final Object ctx1;
    public final Object ctx2;
    public final Object ctx3;
    public final Object ctx4;

    public TaskActionCallback(Object first, Object second, Object third, Object fourth) {
        this.ctx1 = first;
        this.ctx2 = second;
        this.ctx3 = third;
        this.ctx4 = fourth;
    }

    public void completeFirstTask() {
        SyncClient clientState = (SyncClient) this.ctx1;
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.ctx2;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.ctx3;
        TaskQueue taskQueue = (TaskQueue) this.ctx4;
        // Only the first call flips the flag and sets the result, after checking that the task is
        // not already complete. Every later call enqueues a TaskRunnable on the queue instead.
        if (atomicBoolean.compareAndSet(false, true)) {
            Checks.checkState(!taskCompletionSource.getTask().isComplete(), "Already fulfilled first user task");
            taskCompletionSource.setResult(FirstTaskResult.DEFAULT);
        } else {
            taskQueue.enqueue(new TaskRunnable(clientState, 16));
        }
    }

    @Override
    public void onResponse(Object obj) {
        AIFillActivity activity = (AIFillActivity) this.ctx1;
        Bitmap sourceBitmap = (Bitmap) this.ctx2;
        Bitmap maskBitmap = (Bitmap) this.ctx3;
        Bitmap originalBitmap = (Bitmap) this.ctx4;
        StickerList stickerList = (StickerList) obj;
        int tool = AIFillActivity.defaultTool;
        ArrayList bitmaps = stickerList.items;
        // An empty list ends the loading state with a generic toast and leaves every panel as it
        // was.
        if (bitmaps.isEmpty()) {
            activity.hideLoadingAnimation();
            BaseUtils.showToast(R.string.unknown_error_please_try_later);
            return;
        }
        activity.selectionToolsLayout.setVisibility(View.GONE);
        activity.promptLayout.setVisibility(View.GONE);
        activity.fillLayout.setVisibility(View.INVISIBLE);
        if (!activity.promptEditText.getText().toString().isEmpty()) {
            // Store the prompt in the history and refresh the history dialog
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            String prompt = activity.promptEditText.getText().toString();
            BaseUtils.addRecentItem(activity, new StringPairKey(date, prompt));
            ArrayList history = activity.suggestions = BaseUtils.getRecentItems(activity);
            ListPickerDialog listPickerDialog = activity.suggestionController;
            listPickerDialog.items = history;
            RecyclerAdapterBase recyclerAdapterBase = listPickerDialog.adapter;
            if (recyclerAdapterBase != null) {
                recyclerAdapterBase.notifyDataSetChanged();
            }
            activity.generateImage.setAlpha(1.0F);
        }
        // Each returned bitmap becomes one triple holding the shared original, the raw generated
        // image and that image blended back into the source through the mask. For example, 3
        // returned bitmaps add 3 triples to fillResults.
        ArrayList results = new ArrayList<>();
        for (int index = 0; index < bitmaps.size(); index++) {
            Bitmap merged = MaskUtil.combineOriginalAndFilled(sourceBitmap, maskBitmap, (Bitmap) bitmaps.get(index));
            Bitmap generated = (Bitmap) bitmaps.get(index);
            BitmapTriple triple = new BitmapTriple();
            triple.original = originalBitmap;
            triple.preview = generated;
            triple.thumbnail = merged;
            results.add(triple);
        }
        activity.fillResults.addAll(results);
        ImageStripAdapter stripAdapter = activity.resultAdapter;
        BitmapTriple firstResult = (BitmapTriple) results.get(0);
        // The first new triple is looked up in the adapter's images list. If that list does not
        // hold it, indexOf returns -1 and nothing is selected.
        stripAdapter.selected = stripAdapter.images.indexOf(firstResult);
        stripAdapter.notifyDataSetChanged();
        activity.resultAdapter.notifyDataSetChanged();
        activity.hideLoadingAnimation();
        activity.resultImage.setImageBitmap(((BitmapTriple) results.get(0)).thumbnail);
        activity.removeCanvas.setTouchable(false);
        activity.resultPanel.setVisibility(View.VISIBLE);
        activity.resultImage.setVisibility(View.VISIBLE);
        activity.historyLayout.setVisibility(View.GONE);
        activity.containerLayout.setVisibility(View.GONE);
        String subscription = (String) BillingManager.getInstance().subscriptionStatus.getValue();
        // This returns early for every status other than the two listed ones, so the window flag
        // is set only for those two.
        if (!"no_subscription".equals(subscription) && !"unknown_subscription".equals(subscription)) {
            return;
        }
        // Users without a subscription may not take screenshots of the result
        activity.getWindow().setFlags(8192, 8192);
    }

    @Override
    public Object get() {
        LocalStore store = (LocalStore) this.ctx1;
        HashSet keys = (HashSet) this.ctx2;
        List mutations = (List) this.ctx3;
        Timestamp writeTime = (Timestamp) this.ctx4;
        HashMap documents = store.documentCache.getAll(keys);
        HashSet unmaskedKeys = new HashSet<>();
        for (Map.Entry entry : (Set<Map.Entry>) documents.entrySet()) {
            // These are the documents whose type passes HashUtil.isSame(type, 1). Their field
            // masks are dropped further down when overlays are built.
            if (HashUtil.isSame(((MutableDoc) entry.getValue()).type, 1)) {
                unmaskedKeys.add((DocKey) entry.getKey());
            }
        }
        DocumentViewBuilder viewBuilder = store.documentsView;
        HashMap overlays = new HashMap<>();
        viewBuilder.fillOverlays(overlays, documents.keySet());
        HashMap overlayed = viewBuilder.computeViews(documents, overlays, new HashSet<>());
        ArrayList baseMutations = new ArrayList<>();
        for (Mutation mutation : (List<Mutation>) mutations) {
            MutableDoc document = ((DocumentWithMask) overlayed.get(mutation.key)).document;
            ObjectData baseObject = null;
            for (FieldTransform transform : (List<FieldTransform>) mutation.transforms) {
                FieldRef field = transform.field;
                ProtoValue currentValue = document.data.get(field);
                // A transform that yields a base value from the current field records it in a
                // patch object that is created only when needed. A mutation whose transforms give
                // no base values adds no base mutation.
                ProtoValue baseValue = transform.operation.baseValue(currentValue);
                if (baseValue != null) {
                    if (baseObject == null) {
                        baseObject = new ObjectData();
                    }
                    baseObject.set(baseValue, transform.field);
                }
            }
            if (baseObject != null) {
                // The patch's field mask covers exactly the fields that were set, built from the
                // patch's own map.
                baseMutations.add(new PatchMutation(mutation.key, baseObject, ObjectData.fieldMaskOf(baseObject.build().asMap()), new Precondition(null, Boolean.TRUE)));
            }
        }
        MutationQueue queue = store.mutationQueue;
        // The batch id is reserved by advancing the queue's counter before the batch is built. The
        // mutations row, each document_mutations row and the saved overlays all use this id. For
        // example, if the counter was 7, the batch gets 7 and the counter becomes 8.
        int nextBatchId = queue.nextBatchId;
        queue.nextBatchId = nextBatchId + 1;
        MutationBatch batch = new MutationBatch(nextBatchId, writeTime, baseMutations, mutations);
        SerializerHolder holder = (SerializerHolder) queue.serializer;
        RecordBuilder builder = WriteRecord.newBuilder();
        int batchId = batch.batchId;
        builder.setCount(batchId);
        RecordSerializer serializer = (RecordSerializer) holder.serializer;
        builder.setSource(RecordSerializer.encodeTime(batch.writeTime));
        ArrayList batchBaseMutations = batch.baseMutations;
        int size = batchBaseMutations.size();
        int index = 0;
        // Each base mutation is encoded and passed to setTarget in list order.
        while (index < size) {
            Object item = batchBaseMutations.get(index);
            index++;
            builder.setTarget(serializer.encode((Mutation) item));
        }
        for (Mutation mutation : (List<Mutation>) batch.mutations) {
            builder.addWrite(serializer.encode(mutation));
        }
        MessageLite record = (WriteRecord) builder.build();
        SqlDatabase db = (SqlDatabase) queue.db;
        String uid = (String) queue.uid;
        // The whole batch is stored as one serialized WriteRecord under this uid and batch id.
        db.execute("INSERT INTO mutations (uid, batch_id, mutations) VALUES (?, ?, ?)", uid, nextBatchId, record.toByteArray());
        HashSet writtenKeys = new HashSet<>();
        SQLiteStatement statement = db.database.compileStatement("INSERT INTO document_mutations (uid, path, batch_id) VALUES (?, ?, ?)");
        for (Mutation mutation : (List<Mutation>) mutations) {
            DocKey key = mutation.key;
            // The set keeps one index row per document. Two mutations on the same key insert only
            // one document_mutations row and register its collection parent only once.
            if (!writtenKeys.add(key)) {
                continue;
            }
            Object[] args = {uid, PathEncoder.encode(key.path), nextBatchId};
            statement.clearBindings();
            SqlDatabase.bind(statement, args);
            statement.executeUpdateDelete();
            ((CollectionIndex) queue.indexManager).addParent(key.collectionPath());
        }
        HashMap overlayMutations = new HashMap<>();
        for (DocKey key : (HashSet<DocKey>) batch.keys()) {
            MutableDoc document = ((DocumentWithMask) overlayed.get(key)).document;
            FieldMask mask = batch.applyTo(document, ((DocumentWithMask) overlayed.get(key)).mask);
            // The mask from applying the batch is kept except for the keys recorded earlier, which
            // get a null mask. A null overlay is not stored.
            if (unmaskedKeys.contains(key)) {
                mask = null;
            }
            Mutation overlay = Mutation.overlayOf(document, mask);
            if (overlay != null) {
                overlayMutations.put(key, overlay);
            }
            // Documents of that type get their read time reset to Version.EMPTY after the batch is
            // applied.
            if (HashUtil.isSame(document.type, 1)) {
                document.setReadTime(Version.EMPTY);
            }
        }
        // The overlays are saved under the same batch id as the SQL rows. The caller then gets
        // that id and the overlaid documents.
        store.overlayCache.saveOverlays(batchId, overlayMutations);
        return WriteResult.of(batchId, overlayed);
    }
}
