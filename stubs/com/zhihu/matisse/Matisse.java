// Stand-in for Matisse (com.zhihu.matisse.Matisse): image selection through the platform's picker; results come back as file paths.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /**
     * The mediaTypeExclusive argument is ignored here; in Matisse it decides whether images and
     * videos may be picked together.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /** Paths of the images picked, at most maxSelectable, without those a filter refuses. */
    public static List<String> obtainPathResult(Intent data) {
        // Matisse reads the paths from the result Intent. This stub instead uses the settings of
        // the last forResult call, and copies content URIs into temporary cache files whose paths
        // it returns.
        SelectionCreator selection = SelectionCreator.current;
        Context context = selection.activity.getApplicationContext();
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<Uri> chosenUris = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= selection.maxSelectable) {
                break;
            }
            String path = toPath(context, uri);
            if (path == null) {
                continue;
            }
            String refused = refusal(context, selection.filters, path);
            if (refused != null) {
                Toast.makeText(context, refused, Toast.LENGTH_SHORT).show();
                continue;
            }
            chosenUris.add(uri);
            paths.add(path);
        }
        // Matisse calls this listener each time the selection in its grid changes. This stub calls
        // it once, with the final list.
        if (selection.onSelectedListener != null) {
            selection.onSelectedListener.onSelected(chosenUris, paths);
        }
        return paths;
    }

    private static String refusal(Context context, List<Filter> filters, String path) {
        for (Filter filter : filters) {
            String cause = filter.filter(context, path);
            if (cause != null) {
                return cause;
            }
        }
        return null;
    }

    private static String toPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String extension;
        try {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        } catch (RuntimeException noType) {
            extension = null;
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            File copy = File.createTempFile("picked", extension == null ? null : "." + extension, context.getCacheDir());
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return copy.getPath();
        } catch (IOException | RuntimeException unreadable) {
            return null;
        }
    }
}
