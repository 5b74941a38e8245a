package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.RectangularShape;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * JCAWTPreviewer is a dialog that allows the user to preview a
 * JCDocument. Invoke show() on this dialog to preview a document
 * from user-initiated action. 
 */
public class JCAWTPreviewer extends JDialog  implements WindowListener, ActionListener {

   protected JButton firstButton;
   protected JButton prevButton;
   protected JButton nextButton;
   protected JButton lastButton;
   protected JButton printButton;
   protected JButton closeButton;
   protected JScrollPane pane;
   protected JLabel status;

   int currentPage = 0;
   protected JCAWTScreenPrinter printer;
   protected JCDocument document;
   protected JCPrintPage printPage;

   /**
    * Creates a new print preview dialog window having 
    * the specified title, parent, document and a default screen printer 
    *
    * @param title the title of this dialog
    * @param parent the parent of this dialog
    * @param document the JCDocument that we wish to preview
    */
   public JCAWTPreviewer(String title, JFrame parent, JCDocument document) {
		this(title,parent,document,new JCAWTScreenPrinter());
   }

   /**
     * Creates a new print preview dialog window having 
     * the specified title, parent, document and printer 
     *
     * @param title the title of this dialog
     * @param parent the parent of this dialog
     * @param document the JCDocument that we wish to preview
     * @param printer the printer used for this dialog; must be a JCAWTScreenPrinter
     */
   public JCAWTPreviewer(String title, JFrame parent, JCDocument document, JCPrinter printer) {
      super(parent, title);
      // Only a screen printer supplies the JCPrintPage used for display, so any other printer
      // fails here.
      if(printer instanceof JCAWTScreenPrinter)
        this.printer = (JCAWTScreenPrinter)printer;
      else
        throw new RuntimeException("Printer must be instance of JCAWTScreenPrinter");
      this.document = document;
      // The page component belongs to the printer and is released in dispose.
      this.printPage = (JCPrintPage) this.printer.getComponent();
		int h,w;
      // Adds room for the button bar, the status line and the frame, then clamps to the screen.
      // For example, a 612 x 792 page gives 700 x 925 before clamping.
      h = getPageHeight()+133;
      w = getPageWidth()+88;
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		if(h>screen.height) h = screen.height;
		if(w>screen.width) w = screen.width;
      setSize(w,h);
      // The dialog is modal, so show() blocks until it is closed.
      setModal(true);
      getContentPane().setLayout(new BorderLayout());
      setBackground(Color.lightGray);

      JPanel panel = new JPanel();
      panel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));

      panel.add(firstButton = new JButton("First"));
      firstButton.addActionListener(this);
      panel.add(prevButton = new JButton("Previous"));
      prevButton.addActionListener(this);
      panel.add(nextButton = new JButton("Next"));
      nextButton.addActionListener(this);
      panel.add(lastButton = new JButton("Last"));
      lastButton.addActionListener(this);
      panel.add(printButton = new JButton("Print"));
		printButton.addActionListener(this);
		panel.add(closeButton = new JButton("Close"));
      closeButton.addActionListener(this);

      // allow a small area around the screen so that the
      // border doesn't get chopped off.

      Dimension d = new Dimension((int) (getPageWidth() * 1.05), (int) (getPageHeight() * 1.05));
		pane = new JScrollPane();
		pane.setSize(d);

      getContentPane().add(panel, BorderLayout.NORTH);
      getContentPane().add(pane, BorderLayout.CENTER);
      getContentPane().add(status = new JLabel("", JLabel.LEFT), BorderLayout.SOUTH);

      // force the component to create a page
      createPage(d);

      addWindowListener(this);
	}

	public void actionPerformed(ActionEvent evt)
    {
       if(evt.getSource() instanceof JButton)
       {
          // First and Last call showPage directly, so on a document with no pages they throw.
          JButton sourceButton = (JButton) evt.getSource();

          // First page
          if (sourceButton.equals(firstButton))
             showPage(0);
          // Previous page
          else if (sourceButton.equals(prevButton))
          {
             // Previous and Next do nothing at either end instead of letting showPage throw.
             if (currentPage > 0)
                showPage(currentPage - 1);
          }
          // Next page
          else if (sourceButton.equals(nextButton))
          {
             if (currentPage < getNumPages() - 1)
                showPage(currentPage + 1);
          }
          // Last page
          else if (sourceButton.equals(lastButton))
             showPage(getNumPages() - 1);
          // Print
          else if (sourceButton.equals(printButton))
          {
				// The path depends on the document's own printer. A screen printer is replaced by
				// a real AWT print job sized to the current page. An AWT printer prints directly.
				// Any other printer is redirected to a file the user chooses.
				if(document!=null) {
					// Send the previewed document to a real printer
					if(document.getPrinter() instanceof JCAWTScreenPrinter) {
               	RectangularShape s = document.getFlow().getCurrentPage().getPageSize();
						PageFormat f = new PageFormat();
						Paper p = new Paper();
						// The page size becomes the paper's imageable area, while the paper size
						// itself keeps its default.
						p.setImageableArea(s.getX(), s.getY(), s.getWidth(), s.getHeight());
						f.setPaper(p);
						JCAWTPrinter awtPrinter;
						try {
							// This shows the print dialog. Cancelling it ends the action without
							// printing.
							awtPrinter = new JCAWTPrinter(f);
						} catch(JCAWTPrinter.PrinterJobCancelledException exc) {
							return;
						}
						// The print job and its thread must exist before print() wakes them.
						awtPrinter.getGraphics();
						awtPrinter.print(document);
					} else if(document.getPrinter() instanceof JCAWTPrinter) {
						document.print();
               } else {
                  JFileChooser chooser = new JFileChooser();

                  if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
                  {
                     File file = chooser.getSelectedFile();
                     FileOutputStream fout = null;
                     OutputStream out = null;
                     try
                     {
                        fout = new FileOutputStream(file);
                        // The printer's current stream is saved so it can be put back after
                        // writing to the file, both on success and on IOException.
                        out = document.getPrinter().getOutputStream();
                        document.getPrinter().setOutputStream(fout);
                        document.print();
                        fout.flush();
                        fout.close();
                        document.getPrinter().setOutputStream(out);
                     }
                     catch (IOException ex)
                     {
                        try { if (fout != null) fout.close(); } catch (IOException e) {}
                        document.getPrinter().setOutputStream(out);
                        // The error is shown to the user rather than rethrown.
                        JOptionPane.showMessageDialog(null, ex.toString(), "File error", JOptionPane.ERROR_MESSAGE);
                     }   
                  }                  
               }
         	}
			}
       else if (sourceButton.equals(closeButton))
             close();
       }
    }

    // needed to clean up such things as the resources in the JCAWTScreenPrinter
	void close() {
		// The dialog is hidden first and its resources are released afterwards. After this it
		// holds no document or page component.
		setVisible(false);
		dispose();
	}

	/**
	 * Puts the page component into the scroll pane, sizes it and shows the first page. This throws
	 * if the document has no pages.
	 */
	public void createPage(Dimension d) {
		pane.setViewportView(printPage);
		printPage.setPreferredSize(d);
		printPage.setSize(d);
		printPage.setDocument(document);
		showPage(0);
	}

	/**
	 * dispose needs to be explicitly called on this object to release all resources
	 * This is because when this previewer is called, the user may or may not exit
	 * and these resources will not be disposed until the end of the application.
	 * We made the dispose method explicit so that the user can call dispose at
	 * his/her own discretion. This does not preclude the programmer from putting
	 * a call to dispose in the close method.
	 */
	public void dispose()
    {
		document = null;
      printer = null;
      // Releases the cached page image before the reference is dropped, unless an earlier
      // dispose did so.
      if (printPage != null)
         printPage.dispose();
		printPage=null;
		pane.setViewportView(null);
		super.dispose();
	}

    /**
     * The page count is read from the document on each call and is not cached.
     */
    protected int getNumPages()
    {
       return document.getPages().size();
    }

    /**
     * The size comes from the flow's current page, not from the page being shown. The int cast
     * drops any fractional part.
     */
    public int getPageHeight()
    {
		 return (int) document.getFlow().getCurrentPage().getPageSize().getHeight();
    }

	 public int getPageWidth()
    {
		 return (int) document.getFlow().getCurrentPage().getPageSize().getWidth();
    }

	 public JCPrinter getPrinter()
    {
		 return printer;
    }

	 public void showPage(int page)
    {
       // The valid range is 0 to pages - 1, and anything else throws. The status text is
       // one-based, so index 0 of 5 shows "1 of 5.".
       if (page < getNumPages() && page > -1)
       {
          currentPage = page;
          printPage.setPage(currentPage);
          status.setText((currentPage + 1) + " of " + getNumPages() + ".");
       }
       else
       {
          throw new RuntimeException("Page index out of range "+page);
       }
    }

    public void windowActivated(WindowEvent e)
    {
    }

    public void windowClosed(WindowEvent e)
    {
    }

    /**
     * Closing from the window frame releases resources the same way as the Close button.
     */
    public void windowClosing(WindowEvent e)
    {
       close();
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowOpened(WindowEvent e)
    {
    }

}
