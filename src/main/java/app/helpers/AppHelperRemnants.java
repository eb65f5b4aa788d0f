/*
 * Remnants of AppHelper, left out of the build (pom <excludes>): the copy of core's
 * FileProvider.getUriForFile that sendFeedbackEmail had inlined. It reads FileProvider internals
 * that the pinned library keeps private; AppHelper now calls FileProvider.getUriForFile, and the
 * copy's lines are kept here unchanged.
 */
package app.helpers;

import android.net.Uri;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import provider.ProviderRoots;

final class AppHelperRemnants {
    /**
     * Builds a content URI for logFile under the given authority and puts it on emailIntent; it
     * throws IllegalArgumentException when the canonical path cannot be read or no root holds the
     * file, and the intent is then left untouched.
     */
    static void attachLog(Context context, String authority, File logFile, Intent emailIntent) {
        ProviderRoots pathStrategy = null ;
                // pathStrategy supplies the roots map, whose keys are used as String tags and
                // whose values are used as File directories, and the authority written into the
                // URI.
                pathStrategy = FileProvider.c(context, authority);

                String path;
                try {
                    // The canonical path resolves symlinks and "..", so the prefix test below
                    // compares real locations. A failure throws before the try block, so it
                    // reaches the caller.
                    path = logFile.getCanonicalPath();
                } catch (IOException e) {
                    throw new IllegalArgumentException(
                            "Failed to resolve canonical path for " + logFile);
                }

                // Find the most specific configured root that contains the path
                Map.Entry mostSpecific = null;
                // The longest matching root wins, so a nested root beats its parent. The "/"
                // appended to the root stops "/a/files" from matching "/a/files2/logs.txt".
                for (Map.Entry root : (Set<Map.Entry>) pathStrategy.roots.entrySet()) {
                    final String rootPath = ((File) root.getValue()).getPath();
                    // The length comparison is strict, so among matching roots of equal path
                    // length the first one the map iterates stays chosen.
                    if (FileProvider.a(path).startsWith(FileProvider.a(rootPath) + "/") &&
                            (mostSpecific == null
                                    || rootPath.length() > ((File) mostSpecific.getValue()).getPath().length())) {
                        mostSpecific = root;
                    }
                }

                // If no root contains the log, this throws rather than sending the email without
                // the attachment.
                if (mostSpecific == null) {
                    throw new IllegalArgumentException(
                            "Failed to find configured root that contains " + path);
                }

                // Start at first char of path under root
                final String rootPath = ((File) mostSpecific.getValue()).getPath();
                String subPath;
                // Skips the separator after the root; for example, root "/x/files" and path
                // "/x/files/logs.txt" give "logs.txt".
                if (rootPath.endsWith("/")) {
                    // A root that already ends in "/" has that separator counted in its length, so
                    // nothing more is skipped; for example, root "/x/" and path "/x/a.txt" give
                    // "a.txt".
                    subPath = path.substring(rootPath.length());
                } else {
                    subPath = path.substring(rootPath.length() + 1);
                }

                // Encode the tag and path separately
                subPath = Uri.encode((String) mostSpecific.getKey()) + "/" + Uri.encode(subPath, /* allow */ "/");

                // encodedPath is used because both parts were encoded above; a "/" in the tag is
                // escaped, while those inside the sub-path stay, so tag "logs" and sub-path "a
                // b.txt" give the path "logs/a%20b.txt".
                Uri uri = new Uri.Builder().scheme("content")
                        .authority(pathStrategy.authority).encodedPath(subPath).build();
                // The extra is set only after every check above has passed, so a thrown exception
                // never leaves a partial attachment on the intent.
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
    }
}
