/*
 * Plugs a loader into Glide so an ImagePath model becomes an InputStream of asset bytes.
 * registerComponents installs a factory, the factory builds an AssetLoader, and the loader makes
 * one DataFetcher per request. The fetcher opens the asset at the model's path, wraps it in
 * DecodingInputStream and keeps it so cleanup can close it. The requested width and height are
 * ignored: the whole stream is handed over for Glide to decode.
 */
package image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import decode.DecodingInputStream;

/**
 * Lets Glide load an ImagePath: the asset's bytes, read through DecodingInputStream like the
 * action frames (app.util.DayProgressUtils.loadAssetBitmap). Named in the manifest.
 */
public class AssetImageModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(ImagePath.class, InputStream.class, new ModelLoaderFactory<ImagePath, InputStream>() {
            @Override
            public ModelLoader<ImagePath, InputStream> build(Context context, GenericLoaderFactory factories) {
                // A new loader for each build call; it holds only the application context.
                return new AssetLoader(context);
            }

            @Override
            public void teardown() {
            }
        });
    }

    static class AssetLoader implements StreamModelLoader<ImagePath> {
        private final Context context;

        AssetLoader(Context context) {
            // Keeping the application context rather than the caller's means a pending load never
            // holds a screen in memory.
            this.context = context.getApplicationContext();
        }

        @Override
        public DataFetcher<InputStream> getResourceFetcher(final ImagePath model, int width, int height) {
            return new DataFetcher<InputStream>() {
                private InputStream stream;

                @Override
                public InputStream loadData(Priority priority) throws Exception {
                    // Stored in the field so cleanup can close the same stream Glide read from.
                    stream = new DecodingInputStream(context.getAssets().open(model.path));
                    return stream;
                }

                @Override
                public void cleanup() {
                    try {
                        // The null check covers cleanup running when loadData never ran or failed
                        // before the assignment.
                        if (stream != null) {
                            stream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public String getId() {
                    // The path is the identity Glide caches under, so two ImagePath objects with
                    // the same path share cached results.
                    return model.path;
                }

                @Override
                public void cancel() {
                }
            };
        }
    }
}
