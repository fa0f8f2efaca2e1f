// Stand-in for a Glide model loader internal: handles no model, so Glide asks its other loaders.
package F1;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

public class a_2 implements ModelLoader<Object, Object> {
    public final Y0.e_2 cache;

    public a_2(Y0.e_2 cache) {
        this.cache = cache;
    }

    @Override
    public LoadData<Object> buildLoadData(Object model, int width, int height, Options options) {
        return null;
    }

    @Override
    public boolean handles(Object model) {
        return false;
    }
}
