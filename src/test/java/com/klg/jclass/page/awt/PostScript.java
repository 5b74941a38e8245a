package com.klg.jclass.page.awt;

import java.awt.print.PrinterJob;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;

/**
 * The JDK's PostScript stream service standing in for a printer, and a reader of the text on each
 * page it writes.
 */
public class PostScript {

    /** A JCAWTPrinter, without dialog, whose job writes PostScript to out. */
    public static JCAWTPrinter printer(OutputStream out) throws Exception {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
            DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(out));
        return new JCAWTPrinter(job, job.defaultPage(), false);
    }

    /** The text shown on each %%Page of the PostScript (the job shows it as hex strings). */
    public static List<String> pages(byte[] ps) {
        String[] parts = new String(ps, StandardCharsets.ISO_8859_1).split("%%Page:");
        List<String> pages = new ArrayList<>();
        for (int i = 1; i < parts.length; i++) {
            StringBuilder text = new StringBuilder();
            Matcher m = Pattern.compile("<([0-9a-f]+)> [-0-9.]+ [-0-9.]+ [-0-9.]+ S").matcher(parts[i]);
            while (m.find()) {
                for (int j = 0; j < m.group(1).length(); j += 2) {
                    text.append((char) Integer.parseInt(m.group(1).substring(j, j + 2), 16));
                }
            }
            pages.add(text.toString());
        }
        return pages;
    }
}
