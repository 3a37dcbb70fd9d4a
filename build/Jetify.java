/*
 * Walks every file under the directory given as the first argument and, for each path ending in
 * .class, reads its bytes with ASM, streams them through a ClassRemapper into a ClassWriter and
 * overwrites the same file. The only renaming happens in the anonymous Remapper. It rewrites each
 * internal name using the first MAP entry whose old prefix the name starts with. Every other name
 * passes through unchanged.
 */
import java.nio.file.*;
import java.util.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

// Build tool: rewrites the old android.support references in an AAR's classes (refresh-layout-kernel
// and grantor are built against them) to their androidx/material names, in place.
public class Jetify {
    /**
     * Pairs of old prefix and new prefix in internal slash form, tried from top to bottom. The
     * ViewPager entry must stay above the general v4/view/ entry; otherwise
     * android/support/v4/view/ViewPager would become androidx/core/view/ViewPager.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v7/app/", "androidx/appcompat/app/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
                }
                return name;
            }
        };
        try (var files = Files.walk(Paths.get(args[0]))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(p));
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                Files.write(p, writer.toByteArray());
            }
        }
    }
}
