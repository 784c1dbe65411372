/*
 * Builds an R.java per library package: the symbols come from the library's own R.txt lines, the
 * values from the app's R.txt, read into a map keyed "type/name". Styleable arrays are rebuilt
 * from their index entries, with ids sorted ascending and each index renumbered to its new slot.
 * Symbols the app lacks are gathered across all packages and written to rgen-missing.log after the
 * last package.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes an R class for each library package: the symbols of the library's own R.txt, with the ids
 * that aapt gave them in the app's R.txt. Styleable arrays are rebuilt from the library's attributes,
 * sorted by id; framework attributes keep the id the library was compiled with.
 * Usage: java RGen.java app/R.txt outDir packages.list
 */
public class RGen {
    public static void main(String[] args) throws Exception {
        Map<String, String> app = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            // The limit of 4 keeps the value whole: "int attr foo 0x7f040012" gives the key
            // "attr/foo" and the value "0x7f040012".
            String[] p = line.split(" ", 4);
            if (p[0].equals("int")) app.put(p[1] + "/" + p[2], p[3]);
        }
        List<String> missing = new ArrayList<>();
        Map<String, java.util.Set<String>> packages = new LinkedHashMap<>();
        for (String entry : Files.readAllLines(Path.of(args[2]))) {
            // Each line reads "package=path"; the package is the text before the first '=', and
            // entries whose path is not a file are skipped.
            int eq = entry.indexOf('=');
            File rtxt = new File(entry.substring(eq + 1));
            if (!rtxt.isFile()) continue;
            // Libraries sharing a package merge into one set, so repeated lines count once, in
            // first-seen order.
            packages.computeIfAbsent(entry.substring(0, eq), k -> new java.util.LinkedHashSet<>()).addAll(Files.readAllLines(rtxt.toPath()));
        }
        for (Map.Entry<String, java.util.Set<String>> p : packages.entrySet()) {
            write(p.getKey(), new ArrayList<>(p.getValue()), app, new File(args[1]), missing);
        }
        Files.write(Path.of(args[1], "rgen-missing.log"), missing);
    }

    static void write(String pkg, List<String> lines, Map<String, String> app, File out, List<String> missing)
            throws Exception {
        Map<String, StringBuilder> types = new TreeMap<>();
        Map<String, String[]> arrays = new LinkedHashMap<>();
        Map<String, Map<String, Integer>> children = new HashMap<>();
        // All int[] arrays are collected before any index entry is read, so the owner search below
        // works whatever order the lines come in.
        for (String line : lines) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            if (p[0].equals("int[]")) {
                // For example "{ 0x7f040012, 0x01010098 }" becomes "0x7f040012,0x01010098"; empty
                // braces give an empty array.
                String body = p[3].replaceAll("[{}\\s]", "");
                arrays.put(p[2], body.isEmpty() ? new String[0] : body.split(","));
            }
        }
        for (String line : lines) {
            String[] p = line.split(" ", 4);
            if (p.length < 4 || !p[0].equals("int")) continue;
            if (p[1].equals("styleable")) {
                String owner = null;
                // The longest matching array name wins: with arrays Foo and Foo_Bar, the entry
                // Foo_Bar_baz belongs to Foo_Bar; an entry with no owner is dropped.
                for (String a : arrays.keySet()) {
                    if (p[2].startsWith(a + "_") && (owner == null || a.length() > owner.length())) owner = a;
                }
                if (owner != null) {
                    children.computeIfAbsent(owner, k -> new LinkedHashMap<>()).put(p[2], Integer.parseInt(p[3].trim()));
                }
                continue;
            }
            String value = app.get(p[1] + "/" + p[2]);
            // A symbol the app lacks is logged and still written, with the value 0.
            if (value == null) {
                missing.add(pkg + " " + p[1] + "/" + p[2]);
                value = "0";
            }
            sb(types, p[1]).append("    public static int ").append(p[2]).append(" = ").append(value).append(";\n");
        }
        for (Map.Entry<String, String[]> a : arrays.entrySet()) {
            String[] ids = a.getValue();
            Map<String, Integer> kids = children.getOrDefault(a.getKey(), Map.of());
            TreeMap<Long, List<String>> sorted = new TreeMap<>();
            for (Map.Entry<String, Integer> k : kids.entrySet()) {
                String attr = k.getKey().substring(a.getKey().length() + 1);
                long id = Long.decode(ids[k.getValue()]);
                // A top byte of 0x01 marks a framework attribute, whose compiled id is kept:
                // 0x01010098 >>> 24 is 1. Any other id, such as 0x7f040012, is replaced by the
                // app's id for attr/<name>.
                if (id >>> 24 != 0x01) {
                    String v = app.get("attr/" + attr);
                    if (v == null) {
                        missing.add(pkg + " attr/" + attr + " in " + a.getKey());
                        // Such an attribute gets neither a slot in the array nor an index
                        // constant.
                        continue;
                    }
                    id = Long.decode(v.trim());
                }
                // Names resolving to one id share one slot and one index.
                sorted.computeIfAbsent(id, x -> new ArrayList<>()).add(k.getKey());
            }
            StringBuilder s = sb(types, "styleable");
            s.append("    public static int[] ").append(a.getKey()).append(" = { ");
            int index = 0;
            StringBuilder idx = new StringBuilder();
            // Ascending ids give ascending indexes: ids 0x01010098 and 0x7f040012 become slots 0
            // and 1, and every name under a slot gets that number.
            for (Map.Entry<Long, List<String>> e : sorted.entrySet()) {
                s.append(index == 0 ? "" : ", ").append(String.format("0x%08x", e.getKey()));
                for (String name : e.getValue()) {
                    idx.append("    public static int ").append(name).append(" = ").append(index).append(";\n");
                }
                index++;
            }
            s.append(" };\n").append(idx);
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            java.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        }
        java.append("}\n");
        File dir = new File(out, pkg.replace('.', '/'));
        dir.mkdirs();
        Files.writeString(new File(dir, "R.java").toPath(), java);
    }

    static StringBuilder sb(Map<String, StringBuilder> types, String type) {
        return types.computeIfAbsent(type, k -> new StringBuilder());
    }
}
