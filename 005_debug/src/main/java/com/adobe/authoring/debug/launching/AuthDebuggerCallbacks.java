package com.adobe.authoring.debug.launching;

import flash.tools.debugger.DefaultDebuggerCallbacks;

import java.io.File;

/**
 * The debugger callbacks with the player and browser executables that the authoring tool names,
 * instead of the ones found on the system.
 */
public class AuthDebuggerCallbacks extends DefaultDebuggerCallbacks
{
	private File m_playerExe;
	private File m_httpExe;

	public void setPlayerExe(String path)
	{
		m_playerExe = new File(path);
	}

	public void setHttpExe(String path)
	{
		m_httpExe = new File(path);
	}

	public synchronized File getPlayerExe()
	{
		return m_playerExe;
	}

	public synchronized File getHttpExe()
	{
		return m_httpExe;
	}
}
