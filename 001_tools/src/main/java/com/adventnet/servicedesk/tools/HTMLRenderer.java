/*
 * Applies the XSL stylesheet named by the first argument to the XML file named by the second and
 * writes the transformed output to standard output. Any failure, including fewer than two
 * arguments, is caught and printed as a stack trace.
 */
package com.adventnet.servicedesk.tools;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class HTMLRenderer {
	public static void main(String args[]) {
        try {
            //01) create a transformer factory
            TransformerFactory tFactory = TransformerFactory.newInstance();

            //02) wrap XSL + XML in Source objects
            Source xslDoc = new StreamSource(args[0]);
            Source xmlDoc = new StreamSource(args[1]);


            System.setProperty("javax.xml.transform.TransformerFactory",
                    "net.sf.saxon.TransformerFactoryImpl");


            //03) ask factory for a transformer
            Transformer transformer = tFactory.newTransformer(xslDoc);

            //04) transform the xml!!
            transformer.transform(xmlDoc, new StreamResult(System.out));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
}
