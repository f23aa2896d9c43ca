package com.adobe.authoring.debug;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A console stand-in for the authoring tool that loads the debugger component: it receives the
 * component's messages and errors as lines "MSG <type> <text>" and "ERR <code> <text>", and turns
 * each typed line "Name arg ..." into a call of the component's doName entry point. Arguments:
 * comma lists for int[]/long[], "-" for an empty string, double or single quotes around an
 * argument with blanks or quotes.
 * "quit" ends it.
 */
public class AuthDebugConsole extends AuthDebugMgr
{
	private static final Pattern ARGUMENT = Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)"); //$NON-NLS-1$

	private final PrintStream m_console = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

	@Override
	void nativeNotify(byte[] chars, int msgtype)
	{
		m_console.println("MSG " + msgtype + " " + new String(chars, StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	void nativeError(byte[] chars, int err_code)
	{
		m_console.println("ERR " + err_code + " " + new String(chars, StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Runs one typed line; returns false for "quit".
	 */
	boolean execute(String line) throws Exception
	{
		List<String> words = new ArrayList<String>();
		Matcher m = ARGUMENT.matcher(line);
		while (m.find())
			words.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
		if (words.isEmpty())
			return true;
		if (words.get(0).equals("quit")) //$NON-NLS-1$
			return false;

		Method method = null;
		for (Method candidate : AuthDebugMgr.class.getDeclaredMethods())
		{
			if (candidate.getName().equals("do" + words.get(0)) && candidate.getParameterCount() == words.size() - 1) //$NON-NLS-1$
				method = candidate;
		}
		if (method == null)
			throw new IllegalArgumentException("unknown command or wrong argument count: " + line); //$NON-NLS-1$

		Class<?>[] types = method.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++)
			args[i] = convert(words.get(i + 1), types[i]);
		try
		{
			method.invoke(this, args);
		}
		catch (InvocationTargetException e)
		{
			throw (Exception)e.getCause();
		}
		return true;
	}

	private static Object convert(String word, Class<?> type)
	{
		if (type == int.class)
			return Integer.decode(word);
		if (type == long.class)
			return Long.decode(word);
		if (type == boolean.class)
			return Boolean.valueOf(word);
		if (type == int[].class || type == long[].class)
		{
			String[] items = word.equals("-") ? new String[0] : word.split(","); //$NON-NLS-1$ //$NON-NLS-2$
			int[] ints = new int[items.length];
			long[] longs = new long[items.length];
			for (int i = 0; i < items.length; i++)
			{
				longs[i] = Long.decode(items[i].trim());
				ints[i] = (int)longs[i];
			}
			return type == int[].class ? ints : longs;
		}
		return word.equals("-") ? "" : word; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static void main(String[] args) throws Exception
	{
		AuthDebugConsole console = new AuthDebugConsole();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null)
		{
			try
			{
				if (!console.execute(line))
					break;
			}
			catch (Exception e)
			{
				System.err.println("error: " + e); //$NON-NLS-1$
			}
		}
		console.doDisconnect();
		System.exit(0);
	}
}
