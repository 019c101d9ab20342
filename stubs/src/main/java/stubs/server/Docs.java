/*
 * Stand-in for the app's cloud server: writes the report files it hands out (CSV, a plain
 * one-font PDF, and an XLSX workbook with one sheet per section) and locks a sent PDF with a password.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import stubs.server.CloudServer.Fail;

public final class Docs {

    /** Sections of a report: title to rows, the first row being the header. */
    static byte[] csv(Map<String, List<List<String>>> sections) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<List<String>>> s : sections.entrySet()) {
            sb.append(cell(s.getKey())).append("\r\n");
            for (List<String> row : s.getValue()) {
                List<String> cells = new ArrayList<>();
                for (String v : row) cells.add(cell(v));
                sb.append(String.join(",", cells)).append("\r\n");
            }
            sb.append("\r\n");
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String cell(String v) {
        if (v == null) return "";
        return v.matches(".*[,\"\r\n].*") ? "\"" + v.replace("\"", "\"\"") + "\"" : v;
    }

    /** The sections as text lines, cells separated by " | ". */
    static List<String> lines(Map<String, List<List<String>>> sections) {
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, List<List<String>>> s : sections.entrySet()) {
            lines.add("");
            lines.add(s.getKey());
            for (List<String> row : s.getValue()) {
                List<String> cells = new ArrayList<>();
                for (String v : row) cells.add(v == null ? "" : v);
                lines.add(String.join(" | ", cells));
            }
        }
        return lines;
    }

    /** A PDF of text lines in Helvetica 10 pt, 54 lines to a letter-size page. */
    public static byte[] pdf(String title, List<String> body) {
        List<String> all = new ArrayList<>();
        all.add(title);
        all.add("");
        all.addAll(body);
        List<List<String>> pages = new ArrayList<>();
        for (int i = 0; i < all.size(); i += 54) pages.add(all.subList(i, Math.min(all.size(), i + 54)));
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        for (int i = 0; i < pages.size(); i++) {
            StringBuilder content = new StringBuilder("BT /F1 10 Tf 13 TL 50 750 Td\n");
            for (String line : pages.get(i)) {
                content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
            }
            content.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + latin1(content.toString()).length + " >>\nstream\n" + content + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) tail.append(String.format("%010d 00000 n \n", offset));
        tail.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, tail.toString());
        return out.toByteArray();
    }

    /** The PDF encrypted (AES-256) with password, which opens it; what is not a readable PDF is INVALID_PARAMETER. */
    static byte[] protect(byte[] pdf, String password) throws Fail {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
            policy.setEncryptionKeyLength(256);
            document.protect(policy);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new Fail("INVALID_PARAMETER", "The file is not a PDF that can be opened");
        }
    }

    private static byte[] latin1(String s) {
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray()) sb.append(ch < 256 ? ch : '?');
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = latin1(s);
        out.write(b, 0, b.length);
    }

    /** An XLSX workbook, one sheet per section; cells that are numbers are written as numbers. */
    static byte[] xlsx(Map<String, List<List<String>>> sections) {
        String rel = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
        String main = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
        StringBuilder types = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>");
        StringBuilder sheets = new StringBuilder();
        StringBuilder sheetRels = new StringBuilder();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            int n = 0;
            for (Map.Entry<String, List<List<String>>> s : sections.entrySet()) {
                n++;
                types.append("<Override PartName=\"/xl/worksheets/sheet").append(n)
                        .append(".xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/>");
                sheets.append("<sheet name=\"").append(xml(s.getKey().replaceAll("[\\\\/?*\\[\\]:]", " ")))
                        .append("\" sheetId=\"").append(n).append("\" r:id=\"rId").append(n).append("\"/>");
                sheetRels.append("<Relationship Id=\"rId").append(n).append("\" Type=\"").append(rel)
                        .append("/worksheet\" Target=\"worksheets/sheet").append(n).append(".xml\"/>");
                StringBuilder sheet = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><worksheet xmlns=\"" + main + "\"><sheetData>");
                for (List<String> row : s.getValue()) {
                    sheet.append("<row>");
                    for (String v : row) {
                        if (v != null && v.matches("-?\\d+(\\.\\d+)?")) sheet.append("<c><v>").append(v).append("</v></c>");
                        else sheet.append("<c t=\"inlineStr\"><is><t>").append(xml(v == null ? "" : v)).append("</t></is></c>");
                    }
                    sheet.append("</row>");
                }
                entry(zip, "xl/worksheets/sheet" + n + ".xml", sheet.append("</sheetData></worksheet>").toString());
            }
            entry(zip, "[Content_Types].xml", types.append("</Types>").toString());
            entry(zip, "_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"" + rel + "/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>");
            entry(zip, "xl/workbook.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><workbook xmlns=\"" + main + "\" xmlns:r=\"" + rel
                    + "\"><sheets>" + sheets + "</sheets></workbook>");
            entry(zip, "xl/_rels/workbook.xml.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + sheetRels + "</Relationships>");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Docs() {
    }
}
