// Stand-in for the maker's web client tag library (no registry serves it): FrameWorkUtil, makes the
// renderers the tags name and reads their XML configuration files (DOCTYPEs resolved to DTDs on
// the classpath by registerDtdMapping; an unknown DTD is read as empty).
package com.adventnet.webclient.util;

import com.adventnet.webclient.ClientException;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class FrameWorkUtil
{
	private static final FrameWorkUtil INSTANCE = new FrameWorkUtil();
	private final Map<String, String> dtds = new ConcurrentHashMap<String, String>();

	public static FrameWorkUtil getInstance()
	{
		return INSTANCE;
	}

	public Object createInstance(String className) throws ClientException
	{
		try
		{
			return Class.forName(className, true, Thread.currentThread().getContextClassLoader()).newInstance();
		}
		catch(Exception e)
		{
			throw new ClientException("Could not make an instance of " + className, e);
		}
	}

	public void registerDtdMapping(String publicId, String resource)
	{
		dtds.put(publicId, resource);
	}

	/** The root element of an XML document; validated against its DTD when validate is true. */
	public Element getRootElement(InputStream in, String systemId, boolean validate) throws ClientException
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(validate);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setEntityResolver(new EntityResolver()
			{
				@Override
				public InputSource resolveEntity(String publicId, String sysId)
				{
					String resource = publicId == null ? null : dtds.get(publicId);
					InputStream dtd = resource == null ? null : Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
					return dtd != null ? new InputSource(dtd) : new InputSource(new StringReader(""));
				}
			});
			InputSource source = new InputSource(in);
			if(systemId != null)
			{
				source.setSystemId(systemId);
			}
			return builder.parse(source).getDocumentElement();
		}
		catch(Exception e)
		{
			throw new ClientException("Could not read the XML document: " + e.getMessage(), e);
		}
	}
}
