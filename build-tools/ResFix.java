/*
 * Copies each input resource folder into a numbered output folder in a form that aapt v1, linking
 * against the given API level, accepts. The framework symbol list fills two shared sets that
 * decide which android: attributes and @android or ?android references survive; macros from every
 * input's values folders are gathered before any copying, so one library's macros are substituted
 * in another's files. Folders with a -vNN qualifier above the API are dropped; values XML is
 * rewritten through the DOM, other XML as text, and other files are copied unchanged. Every drop
 * goes to one shared log, written with dirs.list at the end.
 */
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Copies library resource folders into a form that Debian's aapt (v1, linking against API 29) reads.
 * Usage: java ResFix.java framework.symbols api outDir resDir...
 * Writes outDir/NNN (one per input, same order) and outDir/dirs.list; logs what it drops to resfix.log.
 */
public class ResFix {
    /**
     * Values tags that rename turns into an item element, e.g. <drawable name="a"> into <item
     * type="drawable" name="a">.
     */
    static final Set<String> ALIAS_TAGS = Set.of("font", "layout", "menu", "raw", "xml", "anim", "animator",
            "drawable", "mipmap", "navigation", "transition", "interpolator");
    static Set<String> frameworkAttrs = new HashSet<>();
    static Set<String> frameworkSymbols = new HashSet<>();
    /**
     * Macro name to trimmed text; a name defined twice keeps the value read last.
     */
    static Map<String, String> macros = new HashMap<>();
    static List<String> log = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            // Lines read "type name"; shorter lines are skipped and extra words ignored.
            String[] p = line.split(" ");
            if (p.length < 2) continue;
            frameworkSymbols.add(p[0] + "/" + p[1]);
            if (p[0].equals("attr")) frameworkAttrs.add(p[1]);
        }
        int api = Integer.parseInt(args[1]);
        File out = new File(args[2]);
        out.mkdirs();
        List<File> dirs = new ArrayList<>();
        for (int i = 3; i < args.length; i++) dirs.add(new File(args[i]));
        // All macros are known before the first folder is fixed, whichever input defines them.
        for (File d : dirs) collectMacros(d);
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < dirs.size(); i++) {
            // Inputs 0 and 12 go to folders 000 and 012, and dirs.list keeps the same order.
            File target = new File(out, String.format("%03d", i));
            fixDir(dirs.get(i), target, api);
            list.append(target.getPath()).append('\n');
        }
        Files.writeString(new File(out, "dirs.list").toPath(), list);
        Files.write(new File(out, "resfix.log").toPath(), log);
    }

    static File[] folders(File res) {
        File[] f = res.listFiles(File::isDirectory);
        return f == null ? new File[0] : f;
    }

    static void collectMacros(File res) throws Exception {
        for (File folder : folders(res)) {
            if (!folder.getName().startsWith("values")) continue;
            for (File f : files(folder)) {
                String text = Files.readString(f.toPath());
                if (!text.contains("<macro")) continue;
                Document doc = parse(f);
                NodeList ms = doc.getElementsByTagName("macro");
                for (int i = 0; i < ms.getLength(); i++) {
                    Element m = (Element) ms.item(i);
                    macros.put(m.getAttribute("name"), m.getTextContent().trim());
                }
            }
        }
    }

    static File[] files(File folder) {
        File[] f = folder.listFiles(File::isFile);
        return f == null ? new File[0] : f;
    }

    static int apiOf(String folder) {
        // For example "mipmap-anydpi-v26" gives 26 and "values-night-v8" gives 8; a folder with no
        // version qualifier gives 0, so it is always kept.
        Matcher m = Pattern.compile("-v(\\d+)(-|$)").matcher(folder);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    static void fixDir(File res, File target, int api) throws Exception {
        target.mkdirs();
        for (File folder : folders(res)) {
            if (apiOf(folder.getName()) > api) {
                log.add("dropped folder " + folder);
                continue;
            }
            File to = new File(target, folder.getName());
            to.mkdirs();
            boolean values = folder.getName().startsWith("values");
            for (File f : files(folder)) {
                File dest = new File(to, f.getName());
                if (!f.getName().endsWith(".xml")) {
                    Files.copy(f.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } else if (values) {
                    fixValues(f, dest);
                } else {
                    fixXml(f, dest);
                }
            }
        }
    }

    static Document parse(File f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Without namespaces, "android:" stays part of attribute names, which the checks below
        // compare as plain text.
        dbf.setNamespaceAware(false);
        return dbf.newDocumentBuilder().parse(f);
    }

    static String substituteMacros(String s) {
        if (!s.contains("@macro/")) return s;
        Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
        // quoteReplacement keeps any $ or \ in a macro's text literal; an unknown macro name is
        // left as written.
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        m.appendTail(sb);
        return sb.toString();
    }

    /** A reference to a framework resource or attribute that API 29 lacks. */
    static boolean missingFrameworkRef(String value) {
        // For example "?android:attr/textColor" gives group 1 textColor and an empty group 2,
        // while "@android:color/black" gives color and black. Values not wholly of this form, such
        // as app references or plain text, return false.
        Matcher m = Pattern.compile("[?@]android:(?:attr/)?([A-Za-z0-9_]+)/?([A-Za-z0-9_.]*)").matcher(value.trim());
        if (!m.matches()) return false;
        // For ? references the attribute name is group 2 when present, else group 1, so
        // "?android:textColor" also checks textColor.
        if (value.trim().startsWith("?")) return !frameworkAttrs.contains(m.group(2).isEmpty() ? m.group(1) : m.group(2));
        // For @ references "type/name" must be in the symbol set; a value with no slash after the
        // type counts as present.
        return !m.group(2).isEmpty() && !frameworkSymbols.contains(m.group(1) + "/" + m.group(2));
    }

    static void fixValues(File f, File dest) throws Exception {
        Document doc = parse(f);
        Element root = doc.getDocumentElement();
        // A list is taken first because the loop below replaces and removes children, which would
        // break a walk along live siblings.
        List<Element> children = new ArrayList<>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) children.add((Element) n);
        }
        for (Element e : children) {
            String tag = e.getTagName();
            // Macro definitions are removed; their uses are replaced in the written text.
            if (tag.equals("macro")) {
                root.removeChild(e);
            } else if (tag.equals("id")) {
                rename(doc, e, "id");
            } else if (ALIAS_TAGS.contains(tag)) {
                rename(doc, e, tag);
            } else if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                Element item = rename(doc, e, "dimen");
                item.setAttribute("format", "fraction");
            } else if (tag.equals("declare-styleable")) {
                fixStyleable(e, f);
            } else if (tag.equals("style")) {
                for (Element item : childElements(e)) {
                    String name = item.getAttribute("name");
                    // && binds tighter than ||: an item is dropped if it sets an android:
                    // attribute the framework lacks, or if its value refers to a missing framework
                    // resource.
                    if (name.startsWith("android:") && !frameworkAttrs.contains(name.substring(8))
                            || missingFrameworkRef(item.getTextContent())) {
                        log.add("dropped " + name + " in style " + e.getAttribute("name") + " (" + f + ")");
                        e.removeChild(item);
                    }
                }
            }
        }
        write(doc, dest);
        // Macros are substituted in the serialized text, so the file is written a second time.
        String text = Files.readString(dest.toPath());
        Files.writeString(dest.toPath(), substituteMacros(text));
    }

    static List<Element> childElements(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) list.add((Element) n);
        }
        return list;
    }

    /**
     * Replaces e in place with an item element of the given type carrying all its attributes and
     * children, and returns it so callers can add attributes.
     */
    static Element rename(Document doc, Element e, String type) {
        Element item = doc.createElement("item");
        item.setAttribute("type", type);
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            item.setAttribute(a.getNodeName(), a.getNodeValue());
        }
        while (e.getFirstChild() != null) item.appendChild(e.getFirstChild());
        e.getParentNode().replaceChild(item, e);
        return item;
    }

    static void fixStyleable(Element styleable, File f) {
        Set<String> seen = new HashSet<>();
        for (Element attr : childElements(styleable)) {
            String name = attr.getAttribute("name");
            // A repeated attribute name within one styleable is removed without a log entry.
            if (!seen.add(name)) {
                styleable.removeChild(attr);
                continue;
            }
            if (name.startsWith("android:")) {
                if (!frameworkAttrs.contains(name.substring(8))) {
                    log.add("dropped " + name + " in styleable " + styleable.getAttribute("name") + " (" + f + ")");
                    styleable.removeChild(attr);
                    continue;
                }
                // A framework attribute keeps only its name: its format and any enum or flag
                // children are stripped.
                attr.removeAttribute("format");
                while (attr.getFirstChild() != null) attr.removeChild(attr.getFirstChild());
            }
        }
    }

    /**
     * The leading whitespace is part of the match, so a dropped attribute takes its separator with
     * it.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"([^\"]*)\"");

    static void fixXml(File f, File dest) throws IOException {
        String text = Files.readString(f.toPath(), StandardCharsets.UTF_8);
        text = substituteMacros(text);
        // Each quoted "@id/" reference becomes "@+id/", which also declares the id.
        text = text.replaceAll("\"@id/", "\"@+id/");
        Matcher m = ANDROID_ATTR.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            boolean drop = !frameworkAttrs.contains(m.group(1)) || missingFrameworkRef(m.group(2));
            if (drop) log.add("dropped android:" + m.group(1) + "=\"" + m.group(2) + "\" (" + f + ")");
            m.appendReplacement(sb, drop ? "" : Matcher.quoteReplacement(m.group()));
        }
        m.appendTail(sb);
        Files.writeString(dest.toPath(), sb.toString(), StandardCharsets.UTF_8);
    }

    static void write(Document doc, File dest) throws Exception {
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.transform(new DOMSource(doc), new StreamResult(dest));
    }
}
