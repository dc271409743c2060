/*
 * Turns the library AARs into inputs a plain javac build can use. main reads key=value arguments,
 * hashes every input into a stamp and returns early when the stamp matches. Otherwise it unpacks
 * each main and test AAR and merges their jars into the class folders. It also rewrites each main
 * AAR's resources into a res-patched copy, runs aapt once over the app and library resources, and
 * then rewrites the generated R sources with shrinkR. The stamp is saved only after all of this
 * succeeds, so a failed run is repeated next time.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper (run by exec-maven-plugin in generate-sources): unpacks the AARs that Maven copied,
 * puts their classes on the compile and test class paths, patches a copy of their resources for
 * Debian's aapt v1, links them with the app's own resources into one resource APK, writes R for
 * the app and for each library package, and tells Robolectric where the linked resources are.
 * Skips everything when its inputs are unchanged.
 */
public class AarPrep {
    /**
     * Passed to aapt with -I so that framework attributes resolve during linking.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "com.mivaren.conect";

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        // Each argument splits at its first '=', so "target=/a=b" gives key "target" and value
        // "/a=b"; an argument with no '=' makes substring throw, and every key read below must be
        // present.
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        Path target = Paths.get(a.get("target")).toAbsolutePath();
        Path mainAars = Paths.get(a.get("mainAars")), testAars = Paths.get(a.get("testAars"));
        Path appRes = Paths.get(a.get("appRes")).toAbsolutePath();
        Path assets = Paths.get(a.get("assets")).toAbsolutePath();
        Path manifest = Paths.get(a.get("manifest")).toAbsolutePath();
        Path genDir = Paths.get(a.get("genDir")).toAbsolutePath();
        Path aaptDir = target.resolve("aapt");
        Files.createDirectories(aaptDir);

        List<Path> mains = list(mainAars), tests = list(testAars);
        String stamp = stamp(mains, tests, appRes, assets, manifest);
        Path stampFile = aaptDir.resolve("inputs.stamp");
        // A matching stamp is not enough on its own: deleting classes/androidx or genDir forces a
        // full rerun even when the inputs are unchanged.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(target.resolve("classes/androidx")) && Files.exists(genDir)) {
            System.out.println("[aar-prep] inputs unchanged");
            return;
        }
        Path unpacked = target.resolve("aars/unpacked");
        // Cleared so that files from an AAR that was removed or changed do not remain among the
        // unpacked trees.
        deleteTree(unpacked);
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (Path aar : mains) {
            // Each archive gets a folder named after its file, so foo.aar unpacks into
            // aars/unpacked/foo.aar.
            Path dir = unpacked.resolve(aar.getFileName().toString());
            unzip(aar, dir);
            extractClasses(dir, target.resolve("classes"));
            String pkg = packageOf(dir.resolve("AndroidManifest.xml"));
            Path res = dir.resolve("res");
            // A res folder that holds only empty subfolders is skipped, and its package then gets
            // no R of its own.
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path patched = dir.resolve("res-patched");
                patchRes(res, patched);
                resDirs.add(patched);
                // The TreeSet drops duplicate packages and keeps them sorted; the app's own
                // package is left out because aapt already writes its R from the manifest.
                if (pkg != null && !pkg.equals(APP_PACKAGE)) packages.add(pkg);
            }
        }
        // Test AARs supply classes only; their resources are not linked.
        for (Path aar : tests) {
            Path dir = unpacked.resolve(aar.getFileName().toString());
            unzip(aar, dir);
            extractClasses(dir, target.resolve("test-classes"));
        }

        // Cleared so that an R for a package that is no longer linked does not survive.
        deleteTree(genDir);
        Files.createDirectories(genDir);
        // -m places each R under its package path inside genDir, -F writes the linked resource
        // APK, and --auto-add-overlay lets a later -S folder add resources that the earlier
        // folders lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", genDir.toString(),
                "-F", aaptDir.resolve("resources.ap_").toString()));
        // Joined with ':', as in "a.b:c.d", so aapt also writes an R for each library package.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The app's folder comes before every library folder; aapt takes the first match from left
        // to right, so an app resource overrides a library resource of the same name.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // stderr is merged into stdout and read to the end before waitFor, so aapt cannot stall on
        // a full pipe; the output is printed only on failure.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("aapt failed");
        }
        shrinkR(genDir, packages);

        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + aaptDir.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
        Files.writeString(stampFile, stamp);
        System.out.println("[aar-prep] linked " + resDirs.size() + " library resource sets");
    }

    /**
     * Returns the .aar files of a folder in sorted order, which keeps the stamp and the -S order
     * stable; a missing folder gives an empty list.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(x -> x.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    /**
     * Feeds the path text and the bytes of each AAR, and then of each regular file in the given
     * trees in sorted order, so a rename changes the stamp just as an edit does. A tree that is a
     * plain file counts as one file, a missing tree adds nothing, and the result is 64 hex
     * characters.
     */
    static String stamp(List<Path> mains, List<Path> tests, Path... trees) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        List<Path> all = new ArrayList<>(mains);
        all.addAll(tests);
        for (Path t : trees) {
            if (Files.isDirectory(t)) try (Stream<Path> s = Files.walk(t)) { s.filter(Files::isRegularFile).sorted().forEach(all::add); }
            else if (Files.exists(t)) all.add(t);
        }
        for (Path f : all) {
            md.update(f.toString().getBytes(StandardCharsets.UTF_8));
            md.update(Files.readAllBytes(f));
        }
        return HexFormat.of().formatHex(md.digest());
    }

    /**
     * Copies every entry under dir, skipping any entry whose normalized path leaves dir, such as
     * "../x"; Files.copy stops at the end of the current entry.
     */
    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Copies classes.jar and then each jar in libs/ into one shared folder, where a later jar
     * overwrites a same-named entry; META-INF entries are skipped so the manifests and signature
     * files of different jars do not mix.
     */
    static void extractClasses(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { s.filter(x -> x.toString().endsWith(".jar")).forEach(jars::add); }
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                    Path out = classes.resolve(e.getName()).normalize();
                    if (!out.startsWith(classes)) continue;
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Returns the first package="..." value in the manifest text, or null when the file or the
     * attribute is missing.
     */
    static String packageOf(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** The patches aapt v1 needs: id tags in values, framework attr formats in styleables, forward @id refs. */
    static void patchRes(Path res, Path out) throws IOException {
        // Writes the patched tree under out and leaves the unpacked res untouched. Only .xml files
        // change, and the first folder name decides how, so values-v21 is handled like values.
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = res.relativize(f);
                Path dest = out.resolve(rel);
                Files.createDirectories(dest.getParent());
                String folder = rel.getName(0).toString();
                if (!f.toString().endsWith(".xml")) { Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING); continue; }
                String x = Files.readString(f);
                if (folder.startsWith("values")) {
                    // Both forms turn into an item: <id name="x"/> and <id name="x"></id> each
                    // become <item type="id" name="x"/>.
                    x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    x = x.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    Matcher m = Pattern.compile("(?s)<declare-styleable.*?</declare-styleable>").matcher(x);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) {
                        // Only inside declare-styleable blocks, the format is dropped from
                        // android: attributes in either attribute order, so <attr
                        // name="android:textSize" format="dimension"/> becomes <attr
                        // name="android:textSize"/>.
                        String block = m.group().replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                                .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                        // quoteReplacement keeps '$' and '\' literal; appendReplacement would
                        // otherwise read them as group references and escapes.
                        m.appendReplacement(sb, Matcher.quoteReplacement(block));
                    }
                    m.appendTail(sb);
                    x = sb.toString();
                } else {
                    // In layouts and other non-values XML, each @id/ reference becomes @+id/, so
                    // an id used before the view that declares it is created instead of failing to
                    // resolve.
                    x = x.replace("=\"@id/", "=\"@+id/");
                }
                Files.writeString(dest, x);
            }
        }
    }

    /** The app's R keeps its final int fields; each library R only extends it (same ids). */
    static void shrinkR(Path genDir, Set<String> packages) throws IOException {
        // Collects the app R's inner class names, such as id or string, and makes those classes
        // non-final so they can be extended; the int fields stay final because only "class "
        // declarations match.
        Path appR = genDir.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR);
        List<String> inner = new ArrayList<>();
        Matcher m = Pattern.compile("public static final class (\\w+) \\{").matcher(r);
        while (m.find()) inner.add(m.group(1));
        Files.writeString(appR, r.replace("public static final class ", "public static class "));
        for (String pkg : packages) {
            Path libR = genDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            // Replaces any R that aapt wrote for a library package with empty subclasses, such as
            // com.lib.R.id extends com.mivaren.conect.R.id, so library code reads the inherited
            // app constants.
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String c : inner) sb.append("    public static final class ").append(c).append(" extends ")
                    .append(APP_PACKAGE).append(".R.").append(c).append(" {}\n");
            sb.append("}\n");
            Files.createDirectories(libR.getParent());
            Files.writeString(libR, sb.toString());
        }
    }

    /**
     * Sorting paths in reverse puts every child before its parent, so each folder is empty by the
     * time it is deleted; a missing path does nothing.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
