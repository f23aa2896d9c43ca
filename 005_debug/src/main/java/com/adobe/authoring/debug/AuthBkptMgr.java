package com.adobe.authoring.debug;

import flash.tools.debugger.Location;
import flash.tools.debugger.NoResponseException;
import flash.tools.debugger.NotConnectedException;
import flash.tools.debugger.Session;
import flash.tools.debugger.SourceFile;
import flash.tools.debugger.threadsafe.ThreadSafeSession;
import flex.tools.debugger.cli.FileInfoCache;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The breakpoint manager. It keeps the breakpoints that the authoring tool wants, each a source
 * resource (a file's full path or its name) and a line: those given with the launch as XML,
 * <bps><bp p="RESOURCE" n="LINE" /></bps>, and those set later. Once the session's scripts are
 * loaded it installs them all; breaks set while connected are installed at once. A breakpoint
 * whose file or line can't be resolved is reported as MSG_BREAKPOINTNOTSET.
 */
public class AuthBkptMgr
{
	private String m_xmlSource;
	private volatile Session m_session;
	private FileInfoCache m_fileInfo;

	/**
	 * Wanted breakpoints, keyed by resource and line, mapped to their location in the session
	 * once installed (null until then).
	 */
	private final Map<List<Object>, Location> m_breakpoints = new LinkedHashMap<List<Object>, Location>();

	public void setBkptXMLSource(String xml)
	{
		synchronized (lock())
		{
			m_xmlSource = xml;
		}
	}

	public void initFileInfoCache(Session s)
	{
		synchronized (lock())
		{
			m_session = s;
			// none of the wanted breakpoints is installed in a new session yet
			for (Map.Entry<List<Object>, Location> entry : m_breakpoints.entrySet())
				entry.setValue(null);
			m_fileInfo = new FileInfoCache();
			m_fileInfo.bind(s);
		}
	}

	public void dirtyFileInfoCache()
	{
		synchronized (lock())
		{
			if (m_fileInfo != null)
				m_fileInfo.setDirty();
		}
	}

	/**
	 * Adds the launch breakpoints to the wanted ones and installs every wanted breakpoint that
	 * isn't installed yet.
	 */
	public void loadBkptsFromXMLString()
	{
		synchronized (lock())
		{
			if (m_xmlSource != null && m_xmlSource.length() > 0)
			{
				try
				{
					NodeList bps = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader(m_xmlSource)))
						.getElementsByTagName("bp"); //$NON-NLS-1$
					for (int i = 0; i < bps.getLength(); i++)
					{
						Element bp = (Element)bps.item(i);
						List<Object> key = key(bp.getAttribute("p"), Integer.parseInt(bp.getAttribute("n").trim())); //$NON-NLS-1$ //$NON-NLS-2$
						if (!m_breakpoints.containsKey(key))
							m_breakpoints.put(key, null);
					}
				}
				catch (Exception e)
				{
					AuthDebugMgr.log("breakpoint XML not read: " + m_xmlSource, e); //$NON-NLS-1$
				}
			}
			if (isConnected())
			{
				for (Iterator<Map.Entry<List<Object>, Location>> it = m_breakpoints.entrySet().iterator(); it.hasNext();)
				{
					Map.Entry<List<Object>, Location> entry = it.next();
					if (entry.getValue() == null)
						entry.setValue(install(entry.getKey()));
				}
			}
		}
	}

	public void setSingleBreak(String strResource, int lineNumber)
	{
		synchronized (lock())
		{
			List<Object> key = key(strResource, lineNumber);
			Location location = m_breakpoints.get(key);
			if (location == null && isConnected())
				location = install(key);
			m_breakpoints.put(key, location);
		}
	}

	public void removeSingleBreak(String strResource, int lineNumber)
	{
		synchronized (lock())
		{
			Location location = m_breakpoints.remove(key(strResource, lineNumber));
			if (location != null)
				clear(location);
		}
	}

	public void setMultipleBreaks(String strResource, int[] breakpointLineNumbers)
	{
		for (int i = 0; i < breakpointLineNumbers.length; i++)
			setSingleBreak(strResource, breakpointLineNumbers[i]);
	}

	public void removeMultipleBreaks(String strResource, int[] breakpointLineNumbers)
	{
		for (int i = 0; i < breakpointLineNumbers.length; i++)
			removeSingleBreak(strResource, breakpointLineNumbers[i]);
	}

	/**
	 * Clears the installed breakpoints from a connected session and forgets every breakpoint.
	 */
	public void shutdown()
	{
		synchronized (lock())
		{
			for (Iterator<Location> it = m_breakpoints.values().iterator(); it.hasNext();)
			{
				Location location = it.next();
				if (location != null)
					clear(location);
			}
			m_breakpoints.clear();
			m_xmlSource = null;
		}
	}

	private static List<Object> key(String resource, int line)
	{
		List<Object> key = new ArrayList<Object>(2);
		key.add(resource);
		key.add(Integer.valueOf(line));
		return key;
	}

	/**
	 * The session's own lock, so that the breakpoints and the session are used under one lock
	 * by the session's poll thread and by the caller's thread.
	 */
	private Object lock()
	{
		Session session = m_session;
		return (session instanceof ThreadSafeSession) ? ThreadSafeSession.getSyncObject(session) : this;
	}

	private boolean isConnected()
	{
		return m_session != null && m_session.isConnected();
	}

	/**
	 * Sets the breakpoint in the session; returns its location, or null (reported to the native
	 * side) when the resource or the line can't be resolved.
	 */
	private Location install(List<Object> key)
	{
		String resource = (String)key.get(0);
		int line = ((Integer)key.get(1)).intValue();
		Location location = null;
		SourceFile file = findFile(resource);
		if (file != null)
		{
			try
			{
				location = m_session.setBreakpoint(file.getId(), line);
			}
			catch (NoResponseException e)
			{
				AuthDebugMgr.log(e);
			}
			catch (NotConnectedException e)
			{
				AuthDebugMgr.log(e);
			}
		}
		if (location == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("<bp p=\"").append(AuthXMLWriter.xmlEscape(resource)); //$NON-NLS-1$
			sb.append("\" n=\"").append(line).append("\" />"); //$NON-NLS-1$ //$NON-NLS-2$
			AuthDebugMgr.getAuthMgr().notify(sb.toString(), AuthDebugMgr.MSG_BREAKPOINTNOTSET);
		}
		return location;
	}

	private void clear(Location location)
	{
		if (!isConnected())
			return;
		try
		{
			m_session.clearBreakpoint(location);
		}
		catch (NoResponseException e)
		{
			AuthDebugMgr.log(e);
		}
		catch (NotConnectedException e)
		{
			AuthDebugMgr.log(e);
		}
	}

	/**
	 * The loaded source file whose full path, or else whose name, is the resource.
	 */
	private SourceFile findFile(String resource)
	{
		SourceFile[] files = m_fileInfo.getFileList();
		String path = resource.replace('\\', '/');
		for (int i = 0; i < files.length; i++)
		{
			if (files[i].getFullPath().replace('\\', '/').equals(path))
				return files[i];
		}
		for (int i = 0; i < files.length; i++)
		{
			if (files[i].getName().equals(resource))
				return files[i];
		}
		return null;
	}
}
