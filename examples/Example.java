import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCFlowEvent;
import com.klg.jclass.page.JCFlowListener;
import com.klg.jclass.page.JCFrame;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.JCTableStyle;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.TextMacro;
import com.klg.jclass.page.awt.JCAWTPreviewer;
import com.klg.jclass.page.awt.JCAWTPrinter;
import com.klg.jclass.page.awt.JCAWTScreenPrinter;

import java.awt.print.PrinterJob;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;

/**
 * Builds one small document (a heading, justified paragraphs, a table and a footer with the page
 * number) and sends it to the output named on the command line:
 * <pre>
 *   java -cp target/classes examples/Example.java ps FILE
 *   java -cp target/classes examples/Example.java preview
 * </pre>
 */
public class Example {

    static final String TEXT = "Page layout flows styled text through the frames of a page, "
        + "and on to the next page when a frame is full. The same document can be printed, "
        + "previewed on the screen or written to a file. Each line of this paragraph is "
        + "stretched to the full width of the frame, except for the last one.";

    public static void main(String[] args) throws Exception {
        String output = args.length > 0 ? args[0] : "";
        OutputStream out = null;
        JCPrinter printer;
        switch (output) {
        case "ps":
            // The JDK's PostScript stream service stands in for a printer: no dialog is shown.
            out = new FileOutputStream(args[1]);
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(out));
            printer = new JCAWTPrinter(job, job.defaultPage(), false);
            break;
        case "preview":
            printer = new JCAWTScreenPrinter();
            break;
        default:
            System.err.println("usage: Example ps FILE | preview");
            System.exit(2);
            return;
        }

        JCDocument document = build(printer);

        if (printer instanceof JCAWTScreenPrinter) {
            JCAWTPreviewer previewer = new JCAWTPreviewer("Example", null, document, printer);
            previewer.setVisible(true);
            System.exit(0);
        }
        document.print();
        out.close();
        System.out.println("wrote " + args[1] + " (" + document.getPages().size() + " pages)");
    }

    /**
     * Lays the document out for the given printer.
     */
    static JCDocument build(JCPrinter printer) {
        JCDocument document = new JCDocument(printer);
        // The document has no templates, so the flow makes a letter page with header, body and
        // footer frames. Each new page gets "Page n" in its footer.
        JCFlow flow = new JCFlow(document, new JCFlowListener() {
            public void pageBegin(JCFlowEvent e) {
                JCFrame footer = ((JCPage) e.getCurrentPageArea()).stringToFrame(JCFrame.FOOTER);
                try {
                    footer.print(JCTextStyle.ITALIC, "Page ");
                    footer.print(JCTextStyle.ITALIC, TextMacro.PAGE_NUMBER);
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
            public void pageEnd(JCFlowEvent e) {}
            public void pageComplete(JCFlowEvent e) {}
            public void frameBegin(JCFlowEvent e) {}
            public void frameEnd(JCFlowEvent e) {}
            public void frameComplete(JCFlowEvent e) {}
        });

        flow.setCurrentTextStyle(JCTextStyle.HEADING1);
        flow.print("A small document");
        flow.newParagraph();

        JCTextStyle body = (JCTextStyle) JCTextStyle.NORMAL.clone();
        body.setPointSize(12);
        body.setAlignment(JCTextStyle.ALIGNMENT_JUSTIFY);
        body.setParagraphSpacing(1.5);
        flow.setCurrentTextStyle(body);
        for (int i = 0; i < 3; i++) {
            flow.print(TEXT);
            flow.newParagraph();
        }

        JCPageTable table = new JCPageTable(document, 3, new JCUnit.Measure(JCUnit.INCHES, 1.5),
            (JCTableStyle) JCTableStyle.STYLE_14.clone());
        table.createHeaders().addRow(0, new String[] {"Output", "Argument", "Class"});
        table.addRow(new Object[] {"PostScript", "ps FILE", "JCAWTPrinter"});
        table.addRow(new Object[] {"Preview", "preview", "JCAWTPreviewer"});
        flow.print(table);
        flow.newParagraph();

        flow.print(TEXT);
        flow.newParagraph();
        flow.endFlow();
        return document;
    }
}
