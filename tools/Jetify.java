/*
 * Rewrites every class in a jar so references to old support-library packages name their androidx
 * replacements, then replaces the jar in place. Each entry is read fully into memory; class
 * entries pass through an ASM ClassRemapper driven by the prefix table, and other entries are
 * copied byte for byte. Output goes to a sibling .tmp file, moved over the input only after both
 * zips close.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Points a library jar built against the old support library at the androidx classes (what Android's
 * jetifier does for an AAR): java -cp asm.jar:asm-commons.jar tools/Jetify.java classes.jar
 */
public class Jetify {
    /**
     * Insertion order matters because map returns the first matching prefix, so the ViewCompat
     * entry must precede the general v4/view entry, otherwise android/support/v4/view/ViewCompat
     * would become androidx/viewpager/widget/ViewCompat.
     */
    static final Map<String, String> PACKAGES = new LinkedHashMap<>();
    static {
        PACKAGES.put("android/support/annotation/", "androidx/annotation/");
        PACKAGES.put("android/support/v7/widget/", "androidx/recyclerview/widget/");
        PACKAGES.put("android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat");
        PACKAGES.put("android/support/v4/view/", "androidx/viewpager/widget/");
        PACKAGES.put("android/support/v4/app/", "androidx/fragment/app/");
    }

    public static void main(String[] args) throws Exception {
        Path jar = Paths.get(args[0]);
        Path out = Paths.get(args[0] + ".tmp");
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> e : PACKAGES.entrySet()) {
                    // Keeps the tail after the prefix, so android/support/annotation/NonNull
                    // becomes androidx/annotation/NonNull; names matching no prefix come back
                    // unchanged.
                    if (name.startsWith(e.getKey())) {
                        return e.getValue() + name.substring(e.getKey().length());
                    }
                }
                return name;
            }
        };
        try (ZipFile zip = new ZipFile(jar.toFile()); ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                byte[] data;
                try (InputStream in = zip.getInputStream(entry)) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    in.transferTo(buf);
                    data = buf.toByteArray();
                }
                if (entry.getName().endsWith(".class")) {
                    // Flags of 0 carry over the existing max stack values and frames instead of
                    // recomputing them, since renaming types leaves the bytecode layout unchanged.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                // A fresh entry carries only the name, so timestamps and other metadata from the
                // input entry are not kept.
                zos.putNextEntry(new ZipEntry(entry.getName()));
                zos.write(data);
                zos.closeEntry();
            }
        }
        Files.move(out, jar, StandardCopyOption.REPLACE_EXISTING);
    }
}
