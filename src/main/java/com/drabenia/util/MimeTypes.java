package com.drabenia.util;

import java.io.File;
import java.util.Locale;

/**
 * This class is used to get the mime type.
 */
public final class MimeTypes
{
	/**
	 * Returns the mime type matching an extension found in the file name.
	 *
	 * @param file file to inspect
	 * @return the mime type, or null if no known extension is found
	 */
	public static String getMimeType(File file)
	{
		// Tests run top to bottom and the first extension found anywhere in the name wins. The
		// match is not anchored to the end (save the troff ".tr" and ".t" tests), so "a.pdf.bak"
		// gives application/pdf. The tests read the lower-cased name, so "A.PDF" gives
		// application/pdf too. A null file throws from getName().
		String mimeType = null;
		file = new File(file.getName().toLowerCase(Locale.ROOT));

		// XAP
		if (file.getName().indexOf(".xap") != -1)
		{
			mimeType = "application/x-silverlight-app";
		}

		// MANIFEST
		else if(file.getName().indexOf(".manifest") != -1)
		{
			// Kept above the ".man" test, which would otherwise claim a name such as
			// "app.manifest".
			mimeType = "application/manifest";
		}

		// APPLICATION
		else if (file.getName().indexOf(".application") != -1)
		{
			mimeType = "application/x-ms-application";
		}

		// XBAP
		else if (file.getName().indexOf(".xbap") != -1)
		{
			mimeType = "application/x-ms-xbap";
		}

		// DEPLOY
		else if (file.getName().indexOf(".deploy") != -1)
		{
			mimeType = "application/octet-stream";
		}
		
		// XPS
		else if (file.getName().indexOf(".xps") != -1)
		{
			mimeType = "application/vnd.ms-xpsdocument";
		}

		// XAML
		else if (file.getName().indexOf(".xaml") != -1)
		{
			mimeType = "application/xaml+xml";
		}

		// CAB
		else if (file.getName().indexOf(".cab") != -1)
		{
			mimeType = "application/vnd.ms-cab-compressed";
		}

		// PPTX
		else if (file.getName().indexOf(".pptx") != -1 || file.getName().indexOf(".pptm") != -1)
		{
			// Must stay above the ".ppt" test, since ".pptx" and ".pptm" both contain ".ppt".
			mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
		}
		
		// DOCX
		else if (file.getName().indexOf(".docx") != -1 || file.getName().indexOf(".docm") != -1)
		{
			// Must stay above the ".doc" test, since "report.docx" also contains ".doc".
			mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		}

		// XLSX
		else if (file.getName().indexOf(".xlsx") != -1 || file.getName().indexOf(".xlsm") != -1)
		{
			// Must stay above the ".xls" test, since ".xlsx" and ".xlsm" both contain ".xls".
			mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		}

		// ACCESS
		else if (file.getName().indexOf(".accdb") != -1)
		{
			mimeType = "application/msaccess";
		}

		// Publisher
		else if (file.getName().indexOf(".pub") != -1)
		{
			mimeType = "application/x-mspublisher";
		}

		// SVG
		else if (file.getName().indexOf(".svg") != -1)
		{
			mimeType = "image/svg+xml";
		}

		// XHTML
		else if (file.getName().indexOf(".xhtml") != -1 || file.getName().indexOf(".xht") != -1)
		{
			mimeType = "application/xhtml+xml";
		}

		// dwg
		else if (file.getName().indexOf(".dwg") != -1)
		{
			mimeType = "application/acad";
		}

		// ccad
		else if (file.getName().indexOf(".ccad") != -1)
		{
			mimeType = "application/clariscad";
		}

		// dxf
		else if (file.getName().indexOf(".dxf") != -1)
		{
			mimeType = "application/dxf";
		}

		// access
		else if (file.getName().indexOf(".mdb") != -1)
		{
			mimeType = "application/msaccess";
		}

		// doc
		else if (file.getName().indexOf(".doc") != -1)
		{
			mimeType = "application/msword";
		}

		// *.bin
		else if (file.getName().indexOf(".bin") != -1)
		{
			mimeType = "application/octet-stream";
		}

		// pdf
		else if (file.getName().indexOf(".pdf") != -1)
		{
			mimeType = "application/pdf";
		}

		// aiff
		else if (file.getName().indexOf(".aiff") != -1 || file.getName().indexOf(".aifc") != -1	|| file.getName().indexOf(".aif") != -1)
		{
			// Kept above the ".ai" test below, because "x.aiff" and "x.aif" both contain ".ai".
			mimeType = "audio/x-aiff";
		}

		// ps
		else if (file.getName().indexOf(".ai") != -1 || file.getName().indexOf(".ps") != -1	|| file.getName().indexOf(".eps") != -1)
		{
			mimeType = "application/postscript";
		}

		// rtf
		else if (file.getName().indexOf(".rtf") != -1)
		{
			mimeType = "application/rtf";
		}

		// xls
		else if (file.getName().indexOf(".xls") != -1)
		{
			mimeType = "application/vnd.ms-excel";
		}

		// ppt
		else if (file.getName().indexOf(".ppt") != -1)
		{
			mimeType = "application/vnd.ms-powerpoint";
		}

		// cdf
		else if (file.getName().indexOf(".cdf") != -1)
		{
			mimeType = "application/x-cdf";
		}

		// csh
		else if (file.getName().indexOf(".csh") != -1)
		{
			mimeType = "application/x-csh";
		}

		// dvi
		else if (file.getName().indexOf(".dvi") != -1)
		{
			mimeType = "application/x-dvi";
		}

		// js
		else if (file.getName().indexOf(".js") != -1 && file.getName().indexOf(".json") == -1)
		{
			mimeType = "application/x-javascript";
		}

		// latex
		else if (file.getName().indexOf(".latex") != -1)
		{
			mimeType = "application/x-latex";
		}

		// mif
		else if (file.getName().indexOf(".mif") != -1)
		{
			mimeType = "application/x-mif";
		}

		// tcl
		else if (file.getName().indexOf(".tcl") != -1)
		{
			mimeType = "application/x-tcl";
		}

		// Texinfo
		else if (file.getName().indexOf(".texinfo") != -1 || file.getName().indexOf(".texi") != -1)
		{
			mimeType = "application/x-texinfo";
		}

		// troff.man
		else if (file.getName().indexOf(".man") != -1)
		{
			mimeType = "application/x-troff-man";
		}

		// troff.me
		else if (file.getName().indexOf(".me") != -1)
		{
			mimeType = "application/x-troff-me";
		}

		// troff.ms
		else if (file.getName().indexOf(".ms") != -1)
		{
			mimeType = "application/x-troff-ms";
		}

		// wais
		else if (file.getName().indexOf(".src") != -1)
		{
			mimeType = "application/x-wais-source";
		}

		// GZIP.
		else if (file.getName().indexOf(".gzip") != -1)
		{
			mimeType = "multipart/x-gzip";
		}

		// ZIP
		else if (file.getName().indexOf(".zip") != -1)
		{
			mimeType = "application/zip";
		}

		// AU 사운드.
		else if (file.getName().indexOf(".au") != -1 || file.getName().indexOf(".snd") != -1)
		{
			mimeType = "audio/basic";
		}

		// wav
		else if (file.getName().indexOf(".wav") != -1)
		{
			mimeType = "audio/x-wav";
		}

		// gif
		else if (file.getName().indexOf(".gif") != -1)
		{
			mimeType = "image/gif";
		}

		// ief
		else if (file.getName().indexOf(".ief") != -1)
		{
			mimeType = "image/ief";
		}

		// jpeg
		else if (file.getName().indexOf(".jpeg") != -1 || file.getName().indexOf(".jpg") != -1 || file.getName().indexOf(".jpe") != -1)
		{
			mimeType = "image/jpeg";
		}

		// tiff
		else if (file.getName().indexOf(".tiff") != -1 || file.getName().indexOf(".tif") != -1)
		{
			mimeType = "image/tiff";
		}

		// ras
		else if (file.getName().indexOf(".ras") != -1)
		{
			mimeType = "image/x-cmu-raster";
		}

		// pnm
		else if (file.getName().indexOf(".pnm") != -1)
		{
			mimeType = "image/x-portable-anymap";
		}

		// pbm
		else if (file.getName().indexOf(".pbm") != -1)
		{
			mimeType = "image/x-portable-bitmap";
		}

		// pgm
		else if (file.getName().indexOf(".pgm") != -1)
		{
			mimeType = "image/x-portable-graymap";
		}

		// ppm
		else if (file.getName().indexOf(".ppm") != -1)
		{
			mimeType = "image/x-portable-pixmap";
		}

		// rgb
		else if (file.getName().indexOf(".rgb") != -1)
		{
			mimeType = "image/x-rgb";
		}

		// xbm
		else if (file.getName().indexOf(".xbm") != -1)
		{
			mimeType = "image/x-xbitmap";
		}

		// xpm
		else if (file.getName().indexOf(".xpm") != -1)
		{
			mimeType = "image/x-xpixmap";
		}

		// xwd
		else if (file.getName().indexOf(".xwd") != -1)
		{
			mimeType = "image/x-xwindowdump";
		}

		// css
		else if (file.getName().indexOf(".css") != -1)
		{
			mimeType = "text/css";
		}

		// html
		else if (file.getName().indexOf(".html") != -1 || file.getName().indexOf(".htm") != -1)
		{
			mimeType = "text/html";
		}

		// text
		else if (file.getName().indexOf(".txt") != -1)
		{
			mimeType = "text/plain";
		}

		// rtx
		else if (file.getName().indexOf(".rtx") != -1)
		{
			mimeType = "text/richtext";
		}

		// tsv
		else if (file.getName().indexOf(".tsv") != -1)
		{
			mimeType = "text/tab-separated-values";
		}

		// xml
		else if (file.getName().indexOf(".xml") != -1)
		{
			mimeType = "text/xml";
		}

		// etx
		else if (file.getName().indexOf(".etx") != -1)
		{
			mimeType = "text/x-setext";
		}

		// MPEG
		else if (file.getName().indexOf(".mpeg") != -1 || file.getName().indexOf(".mpg") != -1 || file.getName().indexOf(".mpe") != -1)
		{
			mimeType = "video/mpeg";
		}

		// Movie
		else if (file.getName().indexOf(".movie") != -1)
		{
			mimeType = "video/x-sgi-movie";
		}

		// quicktime
		else if (file.getName().indexOf(".qt") != -1 || file.getName().indexOf(".mov") != -1)
		{
			// ".mov" is a prefix of ".movie", so this test must stay below the ".movie" one.
			mimeType = "video/quicktime";
		}

		// avi
		else if (file.getName().indexOf(".avi") != -1)
		{
			mimeType = "video/x-msvideo";
		}

		// troff
		else if (file.getName().indexOf(".roff") != -1 || file.getName().endsWith(".tr") || file.getName().endsWith(".t"))
		{
			// Kept last as the catch-all troff test. ".tr" and ".t" are matched only at the end of
			// the name, since many other extensions, such as ".txt" or ".tsv", begin with them.
			mimeType = "application/x-troff";
		}

		// Null when no test matched.
		return mimeType;
	}
}
