/*
 * Shows a vertical list of seven feature entries in random order. onCreate reads each description
 * from string resources and pairs it with one of the GravityFlags fields and a distinct click
 * event name in a StyledText. It then shuffles the list and hands it to a ContentAdapter whose
 * owner is a ResizeActivityHolder built around this activity. The FirebaseAnalytics instance is
 * fetched before any view work and kept in a field.
 */
package com.talrovan.magiceraser.activities;

import app.dispatch2.ResizeActivityHolder;

import app.callbacks.EdgeToEdgeActivity;

import app.editor.ui.ContentAdapter;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.editor.StyledText;
import app.editor.GravityFlags;

import java.util.ArrayList;
import java.util.Collections;

public class SurveyActivity extends EdgeToEdgeActivity {

    public FirebaseAnalytics analytics;
    /**
     * Each field bundles an icon drawable, an image drawable and a title string for one tool.
     * removeFeature and magicRemoveFeature share the first value 2, and aiGenerateFeature reuses
     * the expand image.
     */
    public final GravityFlags magicRemoveFeature = new GravityFlags(2, R.drawable.survey_icon_magic_remove, R.drawable.survey_image_magic_remove, R.string.tool_magic_remove);
    public final GravityFlags removeFeature = new GravityFlags(2, R.drawable.survey_icon_remove, R.drawable.survey_image_remove, R.string.tool_remove);
    public final GravityFlags aiGenerateFeature = new GravityFlags(7, R.drawable.survey_icon_ai_generate, R.drawable.survey_image_expand, R.string.ai_generate);
    public final GravityFlags enhanceFeature = new GravityFlags(4, R.drawable.survey_icon_enhance, R.drawable.survey_image_enhance, R.string.tool_enhance);
    public final GravityFlags backgroundFeature = new GravityFlags(3, R.drawable.survey_icon_background, R.drawable.survey_image_background, R.string.tool_background);
    public final GravityFlags expandFeature = new GravityFlags(5, R.drawable.survey_icon_expand, R.drawable.survey_image_expand, R.string.tool_expand);
    public final GravityFlags editFeature = new GravityFlags(8, R.drawable.survey_icon_edit, R.drawable.survey_image_edit, R.string.tool_edit);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        analytics = FirebaseAnalytics.getInstance(this);
        // Called with the event name survey_view once per onCreate, so a recreated activity passes
        // it again.
        analytics.a(null, "survey_view");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Replaces the 7 given at construction with 9 before the entry is built. The field belongs
        // to this activity's instance, so the change reaches only this screen's list.
        aiGenerateFeature.gravity = 9;

        ArrayList<StyledText> list = new ArrayList<>();
        final String newFeatureRecommendation = this.getString(R.string.feature_ai_generation);
        // The event name string travels with its entry, and each of the seven names is distinct,
        // so a click on one entry can be told apart from the others.
        list.add(new StyledText(newFeatureRecommendation, aiGenerateFeature, "survey_feature_ai_generate_click"));

        final String enhance = this.getString(R.string.feature_enhances);
        list.add(new StyledText(enhance, enhanceFeature, "survey_feature_enhance_click"));

        final String remove = this.getString(R.string.feature_removes);
        list.add(new StyledText(remove, removeFeature, "survey_feature_remove_click"));

        final String removeBackground = this.getString(R.string.feature_removes_bg);
        list.add(new StyledText(removeBackground, backgroundFeature, "survey_feature_background_click"));

        final String expand = this.getString(R.string.feature_expands);
        list.add(new StyledText(expand, expandFeature, "survey_feature_expand_click"));

        final String edit = this.getString(R.string.feature_edits);
        list.add(new StyledText(edit, editFeature, "survey_feature_edit_click"));

        final String magicRemove = this.getString(R.string.feature_magic_removes);
        list.add(new StyledText(magicRemove, magicRemoveFeature, "survey_feature_magic_remove_click"));

        // The list is shuffled only after all seven entries are added, so the order changes on
        // every creation, including after rotation.
        Collections.shuffle(list);

        ResizeActivityHolder callback = new ResizeActivityHolder(this, 20);
        ContentAdapter adapter = new ContentAdapter(4);
        adapter.items = list;
        adapter.owner = callback;

        recyclerView.setAdapter(adapter);
    }
}
