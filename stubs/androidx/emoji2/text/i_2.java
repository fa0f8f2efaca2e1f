// Stand-in for emoji2's metadata loader interface: loads the emoji metadata and reports to the callback.
package androidx.emoji2.text;

public interface i_2 {
    void a(EmojiCompat.MetadataRepoLoaderCallback callback);
}
