/*
 * Reads an Adobe Font Metrics text stream into a FontPS. parse drives the work: parseGlobals takes
 * font-wide keys up to StartCharMetrics, parseCharMetrics builds one CharMetricPS per C record,
 * and a final loop hands the composite, pair kern and track kern sections to their own methods.
 * All of these methods pull words from the shared reader and tokenizer through token() and
 * getLine(), and recognize() maps each keyword to a constant. Character metrics must be read
 * before pair kerning, because each kern pair is attached to a character looked up by name.
 */
package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.FontParser;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class AFMParser implements FontParser 
{
	
	/**
	 * Each constant is an index into keyStrings, so it must equal the position of its keyword
	 * there.
	 */
	public final static int ASCENDER            = 0;
	public final static int CHARBBOX            = 1;
	public final static int CODE                = 2;
	public final static int COMPCHAR            = 3;
   public final static int CAPHEIGHT           = 4;
	public final static int COMMENT             = 5;
	public final static int DESCENDER           = 6;
	public final static int ENCODINGSCHEME      = 7;
	public final static int ENDCHARMETRICS      = 8;
	public final static int ENDCOMPOSITES       = 9;
	public final static int ENDFONTMETRICS      = 10;
	public final static int ENDKERNDATA         = 11;
	public final static int ENDKERNPAIRS        = 12;
	public final static int ENDTRACKKERN        = 13;
	public final static int FAMILYNAME          = 14;
	public final static int FONTBBOX            = 15;
	public final static int FONTNAME            = 16;
	public final static int FULLNAME            = 17;
	public final static int ISFIXEDPITCH        = 18;
	public final static int ITALICANGLE         = 19;
	public final static int KERNPAIR            = 20;
	public final static int KERNPAIRXAMT        = 21;
	public final static int LIGATURE            = 22;
	public final static int CHARNAME            = 23;
	public final static int NOTICE              = 24;
	public final static int COMPCHARPIECE       = 25;
	public final static int STARTCHARMETRICS    = 26;
	public final static int STARTCOMPOSITES     = 27;
	public final static int STARTFONTMETRICS    = 28;
	public final static int STARTKERNDATA       = 29;
	public final static int STARTKERNPAIRS      = 30;
	public final static int STARTTRACKKERN      = 31;
	public final static int STDHW               = 32;
	public final static int STDVW               = 33;
	public final static int TRACKKERN           = 34;
	public final static int UNDERLINEPOSITION   = 35;
	public final static int UNDERLINETHICKNESS  = 36;
	public final static int VERSION             = 37;
	public final static int XYWIDTH             = 38; // "W": x and y width
	public final static int XWIDTH              = 39;
	public final static int WEIGHT              = 40;
   public final static int XHEIGHT             = 41;
   /**
    * NOPE is also the index of the null that ends keyStrings, which recognize uses as its upper
    * bound.
    */
   public final static int NOPE                = 42; //keywords not found

	/**
	 * Must stay in ascending String.compareTo order (uppercase first, so 'CC' comes before
	 * 'CapHeight') because recognize does a binary search over it; adding a keyword means
	 * renumbering the constants to match.
	 */
	public static String[] keyStrings = 
	    	{"Ascender", 
			"B",
			"C",
			"CC",
			"CapHeight",
			"Comment",
			"Descender",
			"EncodingScheme",
			"EndCharMetrics",
			"EndComposites",
			"EndFontMetrics",
			"EndKernData",
			"EndKernPairs",
			"EndTrackKern",
			"FamilyName",
			"FontBBox",
			"FontName",
			"FullName",
			"IsFixedPitch",
			"ItalicAngle",
			"KP",
			"KPX",
			"L",
			"N",
			"Notice",
			"PCC",
			"StartCharMetrics",
			"StartComposites",
			"StartFontMetrics",
			"StartKernData",
			"StartKernPairs",
			"StartTrackKern",
			"StdHW",
			"StdVW",
			"TrackKern",
			"UnderlinePosition",
			"UnderlineThickness",
			"Version",
			"W",
			"WX",
			"Weight",
			"XHeight",
	    	null};  

	//
	//--- common constants
	// 
	protected  static final int EOF               = -1; //char val of EOF
	protected static final int NOT_FOUND         = -1; //not found in string




	/**
	 * Tokens are split on each character of this string, including the space and ';', so 'C 32 ;
	 * WX 250' yields C, 32, WX, 250.
	 */
	protected  String DELIMITERS = "    ;";
	/**
	 * Holds the line most recently read; it becomes null at end of input, and token() then returns
	 * null.
	 */
	protected String currentLine;

	protected BufferedReader reader;
	protected StringTokenizer tokenizer = 
		new StringTokenizer("", DELIMITERS);
	
	public AFMParser() 
	{
		super();
	}
	
	/**
	 * 
	 * Constructor for AFMParser.
	 * 
	 * @param fileToParse		The AFM file to parse.
	 * 
	 */
	public AFMParser(String fileToParse) 
        throws FileNotFoundException,IOException 
	{
		// The stream is closed after parsing; the Vector that parse returns is not kept.
		try (FileInputStream in = new FileInputStream(fileToParse))
		{
			parse(in);
		}
	}

	protected float atof( String s )
	{
		return Float.valueOf( s ).floatValue();
	}
	
	/**
	 * Used for counts, codes, widths and boxes; text such as '250.5' throws NumberFormatException.
	 */
	protected int atoi( String s )
	{
		return Integer.valueOf( s ).intValue();
	}

	/**
	 * Returns the remaining tokens of the current line, joined by single spaces, so ';' and runs
	 * of delimiters disappear. It then loads the next line into currentLine and the tokenizer. At
	 * end of input the old, empty tokenizer is kept. Example: after 'FullName' is taken from
	 * 'FullName My Font Bold', this returns 'My Font Bold'.
	 */
	protected String getLine()
		throws IOException
	{
		String s = "";
            
		while (tokenizer.hasMoreTokens())
		s += (tokenizer.nextToken()+" ");

		if (tokenizer != null && reader != null)
		{
			currentLine = reader.readLine();
	
			if (currentLine != null)
				tokenizer = new StringTokenizer( currentLine, DELIMITERS );
		}

		return s.trim();
	}

	/**
	 * Prints any exception from parsing the named file, so it reports only whether the file
	 * parses.
	 */
	public static void main( String args[] )
	{
		if( args.length > 0 )
		{
			try
			{
				new AFMParser(args[0]);
			}
			catch( Exception e )
			{
				System.out.println( e.toString() );
			}
		}
		else
		{
			System.out.println( "Usage: AFMParser <fileName>" );
		}
		System.exit( 0 );
	}

    /**
     * Parses a font file from the input stream.
     * @param in the stream from which to read the information of the
     *  font file 
     * @return a vector holding the Font described by the given font file
     */    
	public Vector parse(InputStream in) 
        throws IOException
	{
		if (in == null) 
		{
			throw new NullPointerException( "parse(): Input stream is null" );
		}

		// The reader and tokenizer are instance state, so one parser cannot parse two streams at
		// the same time.
		reader = new BufferedReader(new InputStreamReader(in, "ASCII"));

		FontPS fnt = new FontPS("uninitialized",Font.PLAIN,1);

		int loop=1;

		parseGlobals(fnt);

		parseCharMetrics(fnt);  

		// Reads the remaining sections until EndFontMetrics or end of input. Unrecognized tokens,
		// StartKernData among them, are skipped one at a time, so only the nested StartKernPairs
		// and StartTrackKern sections are read.
		while(loop!=0)
		{
			String token;
			if ( (token = token()) != null )
				switch ( recognize(token) )
			{
				default:
					break;
				case STARTCOMPOSITES:
					// Composite records are checked and built here but not stored in fnt.
					parseCompCharData(); 
					break;
				case ENDFONTMETRICS:
					loop = 0;
					break;
				case STARTKERNPAIRS:
					parsePairKernData(fnt); 
					break;
				case STARTTRACKKERN:
					parseTrackKernData(fnt); 
					break;
			}
			else
			{
				loop = 0;
			}
		}
		Vector vect = new Vector(1);
		vect.addElement(fnt);
		return vect;
	}


	protected void parseCharMetrics( FontPS fnt )
		throws IOException
	{
		int index = 0;
		int listIndex = 0;
		int loop  = 1;
		// n is the count that follows StartCharMetrics and sets the size of charMetricList.
		int n     = atoi(token());
		CharMetricPS cm = null;
		fnt.charMetricList = new CharMetricPS[n];
		while( loop != 0 )
		{
			String token;
			if ( (token = token()) != null )
				switch ( recognize(token) )
			{
				// B, L, N, W and WX apply to the metric created by the latest C, so each record
				// must start with a C.
				case CHARBBOX:
					cm.getCharBBox().llx = atoi( token() );
					cm.getCharBBox().lly = atoi( token() );
					cm.getCharBBox().urx = atoi( token() );
					cm.getCharBBox().ury = atoi( token() );
					break;
				case CODE:
					// Each C starts a new metric with zero widths and a zero box; once n metrics
					// exist, a further C ends the section.
					if ( index < n )
					{
						cm = new CharMetricPS();
						cm.setWx(0);
						cm.setWy(0);
						cm.getCharBBox().llx = 0;
						cm.getCharBBox().lly = 0;
						cm.getCharBBox().urx = 0;
						cm.getCharBBox().ury = 0;
						cm.setCode( atoi( token() ) );
						index++;
					}
					else
					{
						loop = 0;
					}
					break;
				case COMMENT:
					getLine();
					break;
				case ENDCHARMETRICS:
					loop = 0;
					break;
				case ENDFONTMETRICS:
					loop = 0;
					break;
				// For example 'L i fi' on the f record gives successor i and ligature fi.
				case LIGATURE:
					LigaturePS lp = new LigaturePS();
					lp.setSuccessor(token());
					lp.setLigature(token());
					// Keyed by the successor, so the ligature is found from the character that
					// follows.
					cm.getLigatures().put(lp.getSuccessor(), lp.getLigature());
					break;
				// Only named metrics enter the name table and charMetricList, in file order. The
				// stored object is the same cm, so a B after the N still updates it. A repeated
				// name replaces the earlier table entry.
				case CHARNAME:
					cm.setName( token() );
					fnt.getCharMetrics().put(cm.getName(), cm);
					fnt.charMetricList[listIndex++] = cm;
					break;
				case XYWIDTH:
					cm.setWx( atoi( token() ) );
					cm.setWy( atoi( token() ) );
					break;
				case XWIDTH:
					cm.setWx( atoi( token() ) );
					break;
				// Other tokens, such as '' from a blank line or an unknown key's value, are
				// skipped one by one.
				default :
					break;
			}
			else
			{
				loop = 0;
			}
		}
	}

	/**
	 * Reads the count after StartComposites, then CC records, each followed by its PCC pieces. It
	 * throws a RuntimeException with an empty message when a CC exceeds the count, when a new CC
	 * starts before the previous composite has all its pieces, when a PCC exceeds its composite's
	 * count, or when input ends.
	 */
	protected void parseCompCharData( )
		throws IOException
	{
		CompCharPS cc;
		int loop  = 1;
		int count = 0;
		int pieceCount = 0;
		int total = 0; 
		cc = null;
		total = atoi( token() );
      
		while ( loop != 0 )
		{
			String token;
			if ((token = token()) != null)
				if ( count > total )
				{
					throw new RuntimeException("");
				} 
				else
				{
					switch ( recognize(token)) 
					{
						case COMPCHAR:
							if ( count < total )
							{
								if ( count > 0 && pieceCount != cc.numPieces )
									throw new RuntimeException("");
								pieceCount = 0;
								cc = new CompCharPS(); 
								cc.name = token();
								cc.numPieces = 
									atoi( token() );
								cc.pieces = new CompPiecePS[cc.numPieces];
								count++;
							}
							else
							{
								throw new RuntimeException("");
							} 
							break;
						case COMMENT:
							getLine(); 
							break;
						case COMPCHARPIECE:
							if ( pieceCount < cc.numPieces )
							{
								CompPiecePS cp = 
									new CompPiecePS();
								cp.name = token();
								cp.deltaX = atoi(token());
								cp.deltaY = atoi(token());
								cc.pieces[pieceCount++] = cp;
							}
							else
							{
								throw new RuntimeException("");
							} 
							break;
						case ENDFONTMETRICS:
							loop = 0;
							break;
						case ENDCOMPOSITES:
							loop = 0;
							break;
						default:
							break;
					}
				} 
			else
			{
				throw new RuntimeException("");
			}
		}
	}


	/**
	 * Sets font-wide values until StartCharMetrics, EndFontMetrics or end of input. FamilyName,
	 * FullName and Notice may contain spaces, so they take the rest of the line through getLine;
	 * the other keys read single tokens.
	 */
	protected void parseGlobals(FontPS fnt)
		throws IOException
	{
		int loop=1;
		String token;
		while(loop!=0 && (token=token()) != null)
			switch(recognize(token))
		{
			case ASCENDER:
				fnt.setAscender(atoi(token()));
				break;
			case CAPHEIGHT:
				fnt.setCapHeight(atoi(token()));
				break;
			case COMMENT:
				getLine();
				break;
			case DESCENDER:
				fnt.setDescender(atoi(token()));
				break;
			case ENCODINGSCHEME:
				fnt.setEncodingScheme(token());
				break;
			case ENDFONTMETRICS:
				loop=0;
				break;
			case FAMILYNAME:
				fnt.setFamilyName(getLine());
				break;
			case FONTBBOX:
				fnt.getFontBBox().llx = atoi(token());
				fnt.getFontBBox().lly = atoi(token());
				fnt.getFontBBox().urx = atoi(token());
				fnt.getFontBBox().ury = atoi(token());
				break;
			case FONTNAME:
				fnt.setFontName(token());
				break;
			case FULLNAME:
				fnt.setFullName(getLine());
				break;
			case ISFIXEDPITCH:

				// Any value other than exactly 'false', including 'False', sets fixed pitch.
				if(token().equals("false"))
					fnt.setFixedPitch(false);
				else
					fnt.setFixedPitch(true);

				break;
			case ITALICANGLE:
				fnt.setItalicAngle(Float.valueOf(token()).floatValue());
				break;
			case NOTICE:
				fnt.setNotice(getLine());
				break;
			case STARTFONTMETRICS:
				fnt.setAfmVersion(token());
				break;
			case STDHW:
				fnt.setStdHW( atoi(token()));
				break;
			case STDVW:
				fnt.setStdVW(atoi(token()));
				break;
			case UNDERLINEPOSITION:
				fnt.setUnderlinePosition(atoi(token()));
				break;
			case UNDERLINETHICKNESS:
				fnt.setUnderlineThickness(atoi(token()));
				break;
			case VERSION:
				fnt.setVersion(token());
				break;
			case WEIGHT:
				fnt.setWeight(token());
				break;
			case XHEIGHT: 
				fnt.setXHeight( atoi( token() ) );
				break;
			case STARTCHARMETRICS:
				loop=0;
				break;
			// Unknown keywords and blank lines drop the rest of their line, so their values are
			// never read as keywords.
			default:
				getLine();
				break;
		}
	}

	/**
	 * Reads the count after StartKernPairs, then KP records (x and y) and KPX records (x only, y
	 * set to 0). Each pair goes into the first character's kern table, keyed by the second name.
	 * So 'KPX A V -80' lets FontMetricsPS.stringWidth add -80 when A is followed by V. A repeated
	 * pair replaces the earlier one, and more records than the count throw a RuntimeException.
	 */
	protected void parsePairKernData( FontPS fnt )
		throws IOException
	{
		int loop  = 1;
		int count = 0;
		int total = 0; 
		total = atoi( token() );
      
		while ( loop != 0 )
		{
			switch ( recognize(token())) 
			{
				case COMMENT:
					getLine();
					break;
				case ENDKERNDATA:
				case ENDKERNPAIRS:
					loop = 0;
					break;
				case ENDFONTMETRICS:
					loop = 0;
					break;
				case KERNPAIR:
					{ 
						if ( count < total )
						{
							PairKern pk = 
								new PairKern();
							pk.name1 = token();
							pk.name2 = token();
							pk.xAmount = atoi(token());
							pk.yAmount = atoi(token());
							count++;
							fnt.getCharByName(pk.name1).getKernPairs().
								put(pk.name2, pk);
						}
						else
						{
							throw new RuntimeException("");
						} 
						break;
					}
				case KERNPAIRXAMT:
					{ 
						if ( count < total )
						{
							PairKern pk = 
								new PairKern();
							pk.name1 = token();
							pk.name2 = token();
							pk.xAmount = atoi(token());
							pk.yAmount = 0;
							count++;
							fnt.getCharByName(pk.name1).getKernPairs().
								put(pk.name2, pk);
						}
						else
						{
							throw new RuntimeException("");
						} 
						break;
					}
				default:
					break;
			}
		}
	}

	/**
	 * Reads the count after StartTrackKern, then TrackKern records of degree, min point size, min
	 * kern, max point size and max kern. Records are keyed by degree, so a repeated degree
	 * replaces the earlier one. A record past the count ends the section instead of throwing.
	 */
	protected void parseTrackKernData( FontPS fnt )
		throws IOException
	{
		int loop  = 1;
		int count = 0;
		int total = atoi(token());
      
		while( loop != 0 )
		{
			String token;
			if ((token = token()) != null)
				switch( recognize(token)) 
			{
				case COMMENT:
					getLine();
					break;
				case ENDFONTMETRICS:
					loop = 0;
					break;
				case ENDTRACKKERN:
				case ENDKERNDATA:
					loop = 0;
					break;
				case TRACKKERN:
					{ 
						if ( count < total )
						{
							TrackKern tk = new TrackKern();
							tk.degree = atoi( token() );
							tk.minPtSize = atof( token() );
							tk.minKernAmount = atof( token() );
							tk.maxPtSize = atof( token() );
							tk.maxKernAmount = atof( token() );
							fnt.getTrackKerning().put(new Integer(tk.degree), tk);
							count++;
						}
						else
						{
							loop = 0;
						} 
						break;
					}
				default:
					break;
			}
			else
			{
				loop = 0;
			}
		}
	}

	/**
	 * 
	 * Method recognize.
	 * 
	 * @param keyword The string that MIGHT represent a known property.
	 * 
	 * @return		 If the string represents a known property, return 
	 *               its static int declaration.  Otherwise, return NOPE.
	 * 
	 */
	protected int recognize( String keyword )
	{
		// Binary search over keyStrings. Example for 'C': mid 21 'KPX' sets high to 20, mid 10
		// 'EndFontMetrics' sets high to 9, mid 4 'CapHeight' sets high to 3 (a prefix sorts
		// first), mid 1 'B' sets low to 2, and mid 2 matches, returning CODE.
		int low = 0;
		int high = NOPE;
		int mid = 0;
		boolean found = false;

		do
		{
			if ( high < low || found ) 
			 	break; 
			mid = (low + high) / 2;
			// Reached only at index 42, when the keyword sorts after 'XHeight'; the search then
			// returns NOPE.
			if ( keyStrings[mid] == null ) 
				break; 
			int comparison = keyword.compareTo( keyStrings[mid] );
			if ( comparison == 0 )
			 	found = true; 
			else
			if ( comparison < 0 )
				high = mid - 1; 
			else
				low = mid + 1;
		} while( true );
		if ( found )
			return mid; 
		return NOPE;
	}

	/**
	 * Returns the next word, reading further lines as needed. It gives '' for a blank line, and
	 * null at end of input or when parse has not yet set up a reader.
	 */
	protected String token()
		throws IOException
	{
		String token = null;
      
		if ( tokenizer != null && reader != null )    
		{
			if (tokenizer.hasMoreTokens()) 
			{
				token = tokenizer.nextToken();
			}
			else
			{
				getLine();
				if ( tokenizer.hasMoreTokens() )
					token = tokenizer.nextToken(); 
				else
				{
					if (currentLine != null) 
						token = "";
				}
			}
		}
		return token;
	}

}
