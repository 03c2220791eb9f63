import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes an R.java for each library package, as AGP does when it builds an app: the symbols
 * listed in the AAR's R.txt, with the ids aapt gave them in the app's one resource table.
 * Usage: java GenR.java <app R.txt from aapt> <output dir> <unpacked AAR dir>...
 */
public class GenR {
    public static void main(String[] args) throws IOException {
        Map<String, String> ids = new HashMap<>(); // "type name" -> "0x7f......"
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] p = line.split(" ");
            if (p[0].equals("int") && !p[1].equals("styleable")) ids.put(p[1] + " " + p[2], p[3]);
        }
        Pattern pkgRe = Pattern.compile("package=\"([^\"]+)\"");
        Map<String, TreeMap<String, TreeSet<String>>> packages = new TreeMap<>(); // pkg -> type -> fields
        for (int i = 2; i < args.length; i++) {
            Path dir = Path.of(args[i]), rTxt = dir.resolve("R.txt");
            if (!Files.exists(rTxt) || Files.size(rTxt) == 0) continue;
            Matcher m = pkgRe.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (!m.find()) throw new IllegalStateException("no package in " + dir);
            Map<String, TreeSet<String>> types = packages.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            String styleable = null;            // the array line we are in, followed by its index lines
            long[] values = null;
            List<String[]> children = new ArrayList<>();
            for (String line : Files.readAllLines(rTxt)) {
                String[] p = line.trim().split(" ", 4);
                if (p.length < 4) continue;
                if (p[0].equals("int[]") || (styleable != null && !p[1].equals("styleable"))) {
                    if (styleable != null) addStyleable(types, ids, styleable, values, children);
                    styleable = null;
                    children.clear();
                }
                if (p[0].equals("int[]")) {          // int[] styleable Name { 0x1010003, 0x0 }
                    styleable = p[2];
                    String body = p[3].replaceAll("[{} ]", "");
                    values = body.isEmpty() ? new long[0]
                            : Arrays.stream(body.split(",")).mapToLong(v -> Long.decode(v)).toArray();
                } else if (p[1].equals("styleable")) { // int styleable Name_attr 2
                    children.add(new String[] {p[2].substring(styleable.length() + 1), p[3]});
                } else {                              // int type name 0x0
                    String id = ids.get(p[1] + " " + p[2]);
                    if (id == null) throw new IllegalStateException(p[1] + "/" + p[2] + " of " + dir + " is not in " + args[0]);
                    types.computeIfAbsent(p[1], k -> new TreeSet<>()).add("int " + p[2] + " = " + id);
                }
            }
            if (styleable != null) addStyleable(types, ids, styleable, values, children);
        }
        for (var e : packages.entrySet()) {
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (var t : e.getValue().entrySet()) {
                src.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String f : t.getValue()) src.append("    public static final ").append(f).append(";\n");
                src.append("  }\n");
            }
            Path out = Path.of(args[1], e.getKey().replace('.', '/'), "R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src.append("}\n"));
        }
    }

    /** Rebuilds a styleable: framework attrs keep the id written in R.txt, the library's own attrs
     *  get their final id; the array must be sorted by id and the indexes must follow that order. */
    static void addStyleable(Map<String, TreeSet<String>> types, Map<String, String> ids,
                             String name, long[] values, List<String[]> children) {
        List<long[]> attrs = new ArrayList<>();  // {id, child number}
        for (int c = 0; c < children.size(); c++) {
            long id = values[Integer.parseInt(children.get(c)[1])];
            if (id == 0) {
                String own = ids.get("attr " + children.get(c)[0]);
                if (own == null) throw new IllegalStateException("attr " + children.get(c)[0] + " of " + name);
                id = Long.decode(own);
            }
            attrs.add(new long[] {id, c});
        }
        attrs.sort(Comparator.comparingLong(x -> x[0]));
        StringBuilder array = new StringBuilder("int[] " + name + " = {");
        TreeSet<String> fields = types.computeIfAbsent("styleable", k -> new TreeSet<>());
        for (int i = 0; i < attrs.size(); i++) {
            array.append(i == 0 ? " " : ", ").append(String.format("0x%08x", attrs.get(i)[0]));
            fields.add("int " + name + "_" + children.get((int) attrs.get(i)[1])[0] + " = " + i);
        }
        fields.add(array.append(" }").toString());
    }
}
