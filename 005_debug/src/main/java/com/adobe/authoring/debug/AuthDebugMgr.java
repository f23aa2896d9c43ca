package com.adobe.authoring.debug;

import flash.tools.debugger.threadsafe.ThreadSafeBootstrap;
import com.adobe.authoring.debug.launching.AuthDebuggerCallbacks;
import com.adobe.authoring.debug.model.AuthDebugTarget;
import com.adobe.authoring.debug.model.AuthStackFrame;
import com.adobe.authoring.debug.model.AuthThread;
import com.adobe.authoring.debug.model.AuthVariable;
import com.adobe.authoring.debug.model.DebugElementNoLongerExistsException;
import com.adobe.authoring.debug.model.IAuthVariable;

import flash.localization.LocalizationManager;
import flash.swf.Tag;
import flash.swf.TagDecoder;
import flash.swf.TagHandler;
import flash.swf.tags.EnableDebugger;
import flash.swf.tags.FileAttributes;
import flash.tools.debugger.AIRLaunchInfo;
import flash.tools.debugger.CommandLineException;
import flash.tools.debugger.DebuggerLocalizer;
import flash.tools.debugger.Session;
import flash.tools.debugger.SessionManager;
import flash.tools.debugger.VersionException;
import flash.tools.debugger.concrete.DProtocol;
import flash.tools.debugger.events.FaultEvent;
import flash.tools.debugger.events.SwfLoadedEvent;
import flash.tools.debugger.events.SwfUnloadedEvent;
import flash.tools.debugger.events.TraceEvent;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * This is the main debugging component for authoring tools.  Through AuthDebugTarget
 * and the other Auth debug model classes, this provides the link to the Java version
 * of fdb as well as the JNI connection back to the calling native mfc host.  
 * 
 * In general, the AuthDebugmgr first receives a launch request, which causes a 
 * new Session and AuthDebugTarget to be created.  Once the debug control has 
 * been transferred to the SWF being debugged, various events will be generated and
 * passed back.
 * 
 * Since this class is used as a singleton, there is only ever one instance created
 * for the lifetime of the module, which can be retrieved using getAuthMgr(). 
 * 
 */
public class AuthDebugMgr {

	// Message types from Java->Native, for doing UI-specific work
	public final static int MSG_OUTPUT = 0;
	public final static int MSG_TRACE= 1;
	public final static int MSG_FDBLISTENING = 2;
	public final static int MSG_SWFLOADED = 3;
	public final static int MSG_SWFUNLOADED = 4;
	public final static int MSG_CALLSTACKUPDATE = 5;
	public final static int MSG_VARIABLESUPDATE = 6;
	public final static int MSG_MEMBERSUPDATE = 7;
	public final static int MSG_EXPANDEDUPDATE = 8;
	public final static int MSG_SESSIONTERMINATED = 9;
	public final static int MSG_UPDATECONTROLSTATE = 10;
	public final static int MSG_FDBLAUNCHING = 11;
	public final static int MSG_BREAKPOINTNOTSET = 12;

	// Error types from Java->Native
	public final static int ERR_GENCONNECTIONERROR = 0;
	public final static int ERR_DEBUGSOCKETINUSE = 1;
	public final static int ERR_SESSIONINPROGRESS = 2;
	public final static int ERR_SESSIONTIMEDOUT = 3;
	public final static int ERR_FILENOTFOUND = 4;
	public final static int ERR_SWFNOTDEBUGGABLE = 5;
	public final static int ERR_GENJAVAEXCEPTION = 6;
	
	// UI-based launch types from Native->Java
	public final static int LAUNCH_FDBLISTEN = 0;
	public final static int LAUNCH_PLAYER = 1;
	public final static int LAUNCH_AIR = 2;
	public final static int LAUNCH_MOBILE = 3;
	public final static int LAUNCH_ON_DEVICE = 4;

	// Variable display flags from Native->Java
	public final static byte VAR_SHOWHEXDISPLAY = 0x0001;
	public final static byte VAR_SHOWQUALIFIED = 0x0002;
	public final static byte VAR_SHOWCONSTANTS = 0x0004;
	public final static byte VAR_SHOWSTATICS = 0x0008;
	public final static byte VAR_SHOWINACCESSIBLE = 0x0010;

	
	public class AcceptLaunchInfo
	{
		public int m_launchType = 0;
		public String m_launchURI;
		public String m_playerInfo;
		public AuthAIRLaunchInfo m_airInfo;
		public MobileLaunchInfo m_mobileInfo;
		/**
		 * Used only for LAUNCH_ON_DEVICE, and only when positive.
		 */
		public int m_connectPort;
	}

	/**
	 * The app launcher's settings, with the simulation mode that the served AIRLaunchInfo has no
	 * field for.
	 */
	public static class AuthAIRLaunchInfo extends AIRLaunchInfo
	{
		public String simulation;
	}

	public class MobileLaunchInfo
	{
		public String m_launcherPath;
		public String m_mobileSettingsXML;
	}

	PrintStream m_err;
	PrintStream m_out;

	// set once a swf has been loaded; see checkPaused()
	boolean m_swfLoaded = false;
	boolean m_isMacOSX;
	boolean m_forDebugging;

	/**
	 * the breakpoint manager
	 */
	private AuthBkptMgr m_bkptMgr = new AuthBkptMgr();

	private AuthXMLWriter m_xmlWriter = new AuthXMLWriter();

	private AcceptLaunchInfo m_acceptLaunchInfo;
	
	
	private AcceptThread fAcceptThread;
    private Thread fThread;
    
	/**
	 *  The debug target of the current session
	 */
	private volatile AuthDebugTarget fAuthDebugTarget;

	/**
	 * Debug targets often need access to a localized string
	 * and this provides a reference.
	 */
	private static final LocalizationManager m_localizationManager =
		new LocalizationManager();

	private static final AuthContextMgr m_contextMgr = new AuthContextMgr();
	
	/**
	 * Logging hooks; these currently do nothing.
	 */
	public static void log(String message)     {}
	public static void log(Throwable t)        {}
	public static void log(String m, Throwable t) {}
	
   /**
    * The system-specific line terminator.
    */
   public static final String m_newline = System.getProperty("line.separator");

   public static final String m_systemEncoding = System.getProperty("file.encoding");
   public static final String m_macLaunchEncoding = "MacRoman";
   
	static {
		m_localizationManager.addLocalizer(
			new DebuggerLocalizer("flex.tools.debugger.cli.fdb."));
	}
	
	// singleton
	public AuthDebugMgr()
	{
		// Each construction overwrites the static instance, so the last one built wins. getAuthMgr
		// returns null until one exists.
		fAuthDebugMgr = this;  

		String osName = System.getProperty("os.name").toLowerCase();
		m_isMacOSX = osName.startsWith("mac os x");

		m_err = System.err;
		m_out = System.out;
		
		m_acceptLaunchInfo = new AcceptLaunchInfo();
	}
	
	public static AuthDebugMgr getAuthMgr() {
		return fAuthDebugMgr;
	}

	public static LocalizationManager getLocalizationManager() {
		return m_localizationManager;
	}
	
	public static AuthContextMgr getContextMgr() {
		return m_contextMgr;
	}

	private static AuthDebugMgr fAuthDebugMgr = null;  

	public AuthBkptMgr getBkptMgr() {
		return m_bkptMgr;
	}

	public AuthDebugTarget getDebugTarget() {
		// Reads the target through the static instance, not this.
		return fAuthDebugMgr.fAuthDebugTarget;
	}
	
	/**
	 * Whether to show fully qualified variable names.
	 */
	boolean m_showQualifiedNames = true;
	public boolean showQualifiedMembers() {	return m_showQualifiedNames; }
	
	/**
	 * Whether to display large integers as hex.
	 */
	boolean m_showHexDisplay = false;
	public boolean showHexDisplay() {	return m_showHexDisplay; }

	/**
	 * Whether to show constants
	 */
	boolean m_showConstants = false;
	public boolean showConstants() { return m_showConstants; }

	/**
	 * Whether to show statics 
	 */
	boolean m_showStatics = false;
	public boolean showStatics() { return m_showStatics; }

	/**
	 * Whether to show inaccessible members
	 */
	boolean m_showInaccessibleMembers = false;
	public boolean showInaccessibleMembers() { return m_showInaccessibleMembers; } 

	// set the launch arguments for the pending launch
	boolean doSetLaunchInfo(String uri, String xmlbkpts, int displayFlags, boolean debug)
	{
		boolean ret = true;
		
		// A null uri stores nothing, including breakpoints and display flags, and leaves the
		// launch type from any earlier launch in place.
		if(null != uri)
		{
			m_acceptLaunchInfo.m_launchURI = uri;
			m_bkptMgr.setBkptXMLSource(xmlbkpts);
			doSetVariableFlags( displayFlags ); 
			m_forDebugging = debug;
		}
		else
		{
			ret = false;
		}

		return ret;
	}
	
	//set the launch arguments for the pending launch
	boolean doSetLaunchPlayerInfo(String playerURI)
	{
		boolean ret = true;
		
		if(playerURI != null)
		{
			// m_acceptLaunchInfo is reused across launches, so the launch type stays set until
			// another setter changes it.
			m_acceptLaunchInfo.m_launchType = LAUNCH_PLAYER;
			m_acceptLaunchInfo.m_playerInfo = playerURI;
		}
		else
		{
			ret = false;
		}

		return ret;
	}
	
	boolean doSetAIRLaunchInfo(String airDebugLauncher, String rootHomeDir, String appContentRootDir, String securityPolicy, String profile, String pubID, String screenSize, int dpi, String versionPlatform, String extDir, 
			String deviceExtDir, String simulation )
	{
		m_acceptLaunchInfo.m_launchType = LAUNCH_AIR;
		m_acceptLaunchInfo.m_airInfo = new AuthAIRLaunchInfo();

		if(null != m_acceptLaunchInfo.m_airInfo)
		{
			// Empty strings and a non-positive dpi leave the AIRLaunchInfo defaults untouched.
			if(airDebugLauncher.length() > 0) 
				m_acceptLaunchInfo.m_airInfo.airDebugLauncher = new File(airDebugLauncher);
			if(rootHomeDir.length() > 0) 
				m_acceptLaunchInfo.m_airInfo.airRuntimeDir = new File(rootHomeDir);
			if(appContentRootDir.length() > 0) 
				m_acceptLaunchInfo.m_airInfo.applicationContentRootDir = new File(appContentRootDir);
			if(securityPolicy.length() > 0) 
				m_acceptLaunchInfo.m_airInfo.airSecurityPolicy = new File(securityPolicy);
			if(profile.length() > 0) 
				m_acceptLaunchInfo.m_airInfo.profile = profile;
			if(pubID.length() > 0) 
				m_acceptLaunchInfo.m_airInfo.airPublisherID = pubID;
			if(dpi > 0) 
				m_acceptLaunchInfo.m_airInfo.dpi = dpi;
			if(screenSize.length() > 0) 
				m_acceptLaunchInfo.m_airInfo.screenSize = screenSize;	
			if(versionPlatform.length() > 0)
				m_acceptLaunchInfo.m_airInfo.versionPlatform = versionPlatform;
			if(extDir.length() > 0)
				m_acceptLaunchInfo.m_airInfo.extDir = extDir;		// path to ext dir in dev machine
			if(deviceExtDir.length() > 0)
				m_acceptLaunchInfo.m_airInfo.deviceExtDir = deviceExtDir;		// path to ext dir in test device
			if(simulation.length() > 0)
				m_acceptLaunchInfo.m_airInfo.simulation = simulation;			// launch simulation mode.
			
		}
		return true;
	}
	
	boolean doSetMobileLaunchInfo(String mobLauncher, String mobSetting)
	{
		m_acceptLaunchInfo.m_launchType = LAUNCH_MOBILE;
		m_acceptLaunchInfo.m_mobileInfo = new MobileLaunchInfo();

		if(null != m_acceptLaunchInfo.m_mobileInfo)
		{
			if(mobLauncher.length() > 0)
				m_acceptLaunchInfo.m_mobileInfo.m_launcherPath = mobLauncher;	
			if(mobSetting.length() > 0)
				m_acceptLaunchInfo.m_mobileInfo.m_mobileSettingsXML = mobSetting;
		}
		return true;
	}
	// updates which individual flag is set, for use when while the swf is paused
	void doSetVariableFlag(int kind, boolean b, int frameIndex)
	{
		// would it be better to simply pass all the flags, in order
		//to easily store the current settings for the next pause message?
		switch (kind)
		{
			// Each case matches exactly one bit. A combined value such as 0x03 falls to default
			// and changes nothing. Every change re-sends the variables of frameIndex to the native
			// side.
			case VAR_SHOWHEXDISPLAY:
				m_showHexDisplay = b;
				doRequestVars(frameIndex);
				break;
			case VAR_SHOWQUALIFIED:
				m_showQualifiedNames = b;
				doRequestVars(frameIndex);
				break;
			case VAR_SHOWCONSTANTS:
				m_showConstants = b;
				doRequestVars(frameIndex);
				break;
			case VAR_SHOWSTATICS:
				m_showStatics = b;
				doRequestVars(frameIndex);
				break;
			case VAR_SHOWINACCESSIBLE:
				m_showInaccessibleMembers = b;
				doRequestVars(frameIndex);
				break;
			default:
				break;		
		}
	}

	void doSetVariableFlags(int flags)
	{
		// Every flag is overwritten, including qualified names, which defaults to true. A flags
		// value without 0x0002 turns them off. Example: flags 0x05 turns on hex display and
		// constants and turns the other three off.
		m_showHexDisplay = (flags & VAR_SHOWHEXDISPLAY) == VAR_SHOWHEXDISPLAY;
		m_showQualifiedNames = (flags & VAR_SHOWQUALIFIED) == VAR_SHOWQUALIFIED;
		m_showConstants = (flags & VAR_SHOWCONSTANTS) == VAR_SHOWCONSTANTS;
		m_showStatics = (flags & VAR_SHOWSTATICS) == VAR_SHOWSTATICS;
		m_showInaccessibleMembers = (flags & VAR_SHOWINACCESSIBLE) == VAR_SHOWINACCESSIBLE;
	}

	boolean doRun(boolean toPlayer) throws IOException
	{
		boolean ok = false;
		if( continueWithLaunch() )
		{
			if(null != m_acceptLaunchInfo.m_launchURI) {
				launchAcceptThread(toPlayer);
				ok = true;
			}
		}

		return ok;
	}

	boolean doRunLaunch() throws IOException
	{
		boolean ok = false;
		
		if( continueWithLaunch() )
		{
			if(null != m_acceptLaunchInfo.m_launchURI) {
				launchAcceptThread(true);
				ok = true;
			}
		}

		return ok;
	}

	boolean doRunAccept() throws IOException
	{
		boolean ok = false;
		
		if( continueWithLaunch() )
		{
			if(null != m_acceptLaunchInfo.m_launchURI) {
				launchAcceptThread(false);
				ok = true;
			}
		}

		return ok;
	}

	boolean doConnect(int port) {
		boolean ok = false;
		// As in doRun, nothing is started without a launch URI: the accept loop skips every launch
		// type while it is null.
		if( continueWithLaunch() && null != m_acceptLaunchInfo.m_launchURI ) {
			m_acceptLaunchInfo.m_launchType = LAUNCH_ON_DEVICE;
 			// A non-positive port falls back to 7936.
 			if(port > 0) {
				m_acceptLaunchInfo.m_connectPort = port;
			} else {
				m_acceptLaunchInfo.m_connectPort = DProtocol.DEBUG_CONNECT_PORT;
			}
			launchAcceptThread(false);
				ok = true;
		}
		return ok;   
	}

	public void doResume()
	{
		getDebugTarget().resume();
	}
	
	public void doPause()
	{
		getDebugTarget().suspend();
	}

	public void doDisconnect()
	{
		// if there are breakpoints loaded, we need to remove them
		// even if the session hasn't actually been started yet
		m_bkptMgr.shutdown();
		if( haveConnection() ) {
			getDebugTarget().shutdown();
		} else {
			// If no connection exists but we have an in-progress listener, stop listening
			try {
				SessionManager sm = ThreadSafeBootstrap.sessionManager();
				if( sm != null && sm.isListening() ) {
					sm.stopListening();
				}
			} catch (IOException e) {  }
		}
	}

	public void doStepInto()
	{
		getDebugTarget().stepInto();
	}

	public void doStepOver()
	{
		getDebugTarget().stepOver();
	}

	public void doStepOut()
	{
		getDebugTarget().stepReturn();
	}
	
	public void doRequestVars(int nFrameIndex) {
		// get the frame
	    AuthStackFrame frame = getStackFrameAtIndex(nFrameIndex);
	    if(frame == null)
	    	return;
	    
	    // collect and transport the variables to the MFC side
	    String strXML = m_xmlWriter.dumpStackFrameVars(frame);
	    getAuthMgr().notify(strXML, AuthDebugMgr.MSG_VARIABLESUPDATE);		
	}
	
	public void doRequestTopLevelMembers(int nFrameIndex, long varID) {
		// get the frame
	    AuthStackFrame frame = getStackFrameAtIndex(nFrameIndex);
	    if(frame == null)
	    	return;
	    
	    // collect and transport the variables to the MFC side
	    String strXML = m_xmlWriter.dumpRequestedTopLevelMembers(frame, varID);
	    notify(strXML, AuthDebugMgr.MSG_MEMBERSUPDATE);				
	}

	public void doRequestMembers(int nFrameIndex, long[] nId) {
		// get the frame
	    AuthStackFrame frame = getStackFrameAtIndex(nFrameIndex);
	    if(frame == null)
	    	return;
	    
	    // collect and transport the variables to the MFC side
	    String strXML = m_xmlWriter.dumpRequestedMembers(frame, nId);
	    getAuthMgr().notify(strXML, AuthDebugMgr.MSG_MEMBERSUPDATE);				
	}

	public void doRequestExpandedMembers(int nFrameIndex, int[] memberIndexes, long[] requestedIDArray) {
		// get the frame
	    AuthStackFrame frame = getStackFrameAtIndex(nFrameIndex);
	    if(frame == null)
	    	return;
	    
	    // collect and transport the variables to the MFC side
	    String strXML = m_xmlWriter.dumpRequestedExpandedMembers(frame, memberIndexes, requestedIDArray);
	    getAuthMgr().notify(strXML, AuthDebugMgr.MSG_EXPANDEDUPDATE);
	}
	
	public void doSetTopLevelVariable(String strName, String strNewValue) {
		// get the current stack frame from the debug target
		AuthStackFrame frame = getStackFrameAtIndex(0);
	    if(frame == null)
	    	return;
	    
	    // ask the stack frame for the set of top level variables
		IAuthVariable[] ifc_vars = frame.getVariables();
		
		// search for the variable by name
		AuthVariable itemToSet = m_contextMgr.lookupVariableByName(strName, ifc_vars);
		if(itemToSet == null)
			return;
		
		// set the variable
		try {
			itemToSet.setValue(strNewValue);
		} catch (AuthDebugException e) {
			err(e.getMessage(), ERR_GENJAVAEXCEPTION);
		}
	}
	
	public void doSetVariable(long[] ids, String strVarName, String strNewValue) {
		// get the current stack frame from the debug target
		AuthStackFrame frame = getStackFrameAtIndex(0);
	    if(frame == null)
	    	return;
		
		AuthVariable auth_var = m_contextMgr.lookupRequestedVariable(frame, ids, false);
		if(auth_var == null)
			return;
		
		// the variable we're looking for is the member of the variable we already found
		auth_var = m_contextMgr.lookupVariableByName(strVarName, auth_var.getNestedMembers());
		if(auth_var == null)
			return;
		
		// set the variable value
		try {
			auth_var.setValue(strNewValue);
		} catch (AuthDebugException e) {
			err(e.getMessage(), ERR_GENJAVAEXCEPTION);
		}		
	}
	
	public void doSetSingleBreak(String strResource, int lineNumber) {
		m_bkptMgr.setSingleBreak(strResource, lineNumber);
	}
	
	public void doRemoveSingleBreak(String strResource, int lineNumber) {	
		m_bkptMgr.removeSingleBreak(strResource, lineNumber);
	}
	
	public void doSetMultipleBreaks(String strResource, int[] breakpointLineNumbers) {
		m_bkptMgr.setMultipleBreaks(strResource, breakpointLineNumbers);
	}

	public void doRemoveMultipleBreaks(String strResource, int[] breakpointLineNumbers) {
		m_bkptMgr.removeMultipleBreaks(strResource, breakpointLineNumbers);
	}

    public boolean checkPaused() {
        // True only until the first SWF load. notifySwfUnloaded does not clear m_swfLoaded.
        if (!m_swfLoaded) {
            return true;
        } 
        return false;
    }
		
	/////////////////
	// internal helpers
	
	//If a connection doesn't exist, then it never has been started
	boolean continueWithLaunch()
	{
		boolean ret = true;

		// Only a live, connected session blocks a launch. A session whose connection was lost lets
		// a new launch proceed.
		if(true == haveConnection() )
		{
			err(getLocalizationManager().getLocalizedTextString("sessionInProgress"), AuthDebugMgr.ERR_SESSIONINPROGRESS);
			ret = false;
		}
		else if( !swfIsDebuggable() )
		{
			// The message is empty on purpose. The native side chooses what to show for
			// ERR_SWFNOTDEBUGGABLE.
			err("", AuthDebugMgr.ERR_SWFNOTDEBUGGABLE); // just give an error, let the native page handle the resulting UI interaction
			ret = false; 
		}
		return ret;
	}
	
	// This should really be in DebugTarget, but it is
	// too difficult to integrate this approach with fdb's approach to
	// determining swf debuggability. 
	boolean swfIsDebuggable() {
		boolean ret;

		try {
			// An AuthDebugException means not debuggable. I/O failures inside the check are
			// swallowed and count as debuggable.
			ret = checkSwfIsDebuggable(m_acceptLaunchInfo.m_launchURI);
		} catch(AuthDebugException e) {
			ret = false;
		}

		return ret;
	}
	

	public void createAuthDebugTarget(Session s)
	{
		initSession(s);
		try {
			// If construction throws, fAuthDebugTarget keeps its previous value.
			fAuthDebugTarget = new AuthDebugTarget(m_acceptLaunchInfo.m_launchURI, s);  
		} catch (AuthDebugException e) {
		}			
	}

	// initialize the fileCache so we can resolve resources to locations
	private void initSession( Session s )
	{
		// The file cache is initialised before bind. A VersionException from bind is ignored, and
		// the target is still created.
		m_bkptMgr.initFileInfoCache(s);
		try {
			s.bind();
		}
		catch (VersionException ve) {
		}
	}  	
	
	/**
	 * This function handles all branches of swf execution being
	 * paused by the debugger.  It collects the state objects
	 * and relevant information and passes it back to the native
	 * host, which will display it on the current panels
	 */	
	public void handleHalt(AuthThread authThread) {
		// Order matters to the native side: the call stack is sent first, then the control state,
		// then the variables of the top frame. When the top frame is null, no variables update is
		// sent.
		if(m_forDebugging) {
			AuthStackFrame[] stack = authThread.getStackFrames();
			StringBuffer sbCallStackXML = new StringBuffer();
			AuthStackFrame topFrame = m_xmlWriter.dumpCallStack(sbCallStackXML, stack);
		    notify(sbCallStackXML.toString(), MSG_CALLSTACKUPDATE);
		    
		    // collect and transport the button state to the MFC side
		    StringBuffer sbButtonState = new StringBuffer();
		    m_xmlWriter.dumpPanelControlStates(sbButtonState, authThread);
		    notify(sbButtonState.toString(), MSG_UPDATECONTROLSTATE);
		    
		    if(null != topFrame) {
	            String strXML = m_xmlWriter.dumpStackFrameVars(topFrame);
	            getAuthMgr().notify(strXML, AuthDebugMgr.MSG_VARIABLESUPDATE);		    	
		    }
		} else {
			doResume();
		}
	}
	
	/**
	 * Helper function to return the mainThread's stackframe at the given index
	 */
	private AuthStackFrame getStackFrameAtIndex(int nFrameIndex) {
	    // get the current main thread from the debug target
		AuthThread main = getDebugTarget().getMainThread();
		
		// get the current stack from the main thread
		AuthStackFrame stack[] = main.getStackFrames();
		
		// if the frame index is valid, return the stack frame; otherwise null
	    if(nFrameIndex >= 0 && nFrameIndex < stack.length)
	    	return stack[nFrameIndex];
	    
	    return null;
	}

	// app/event notification methods
	// Each notification/event method should have minimal work. 
	// Dispatching immediately is preferred.

	public void notifyTraceEvent(TraceEvent e) {
		notify(e.information, MSG_OUTPUT);
	}

	public void notifySwfLoaded(SwfLoadedEvent e) {
		m_swfLoaded = true;
		// Strips the query string after the last '?'. Example: "a/b.swf?x=1" with size 1234 yields
		// "<prefix> a/b.swf - 1234".
		int at = e.path.lastIndexOf('?');
		String name = (at > -1) ? e.path.substring(0, at)
							    : e.path;
		StringBuffer result = new StringBuffer();
		result.append(getLocalizationManager().getLocalizedTextString("linePrefixWhenSwfLoaded"));
		result.append(' ');
		result.append(name);
		result.append(" - ");
		result.append(e.swfSize);
		notify(result.toString(), MSG_SWFLOADED);
	}

	public void notifySwfUnloaded(SwfUnloadedEvent e) {
		int at = e.path.lastIndexOf('?');
		String name = (at > -1) ? e.path.substring(0, at)
							    : e.path;
		StringBuffer result = new StringBuffer();
		result.append(getLocalizationManager().getLocalizedTextString("linePrefixWhenSwfUnloaded"));
		result.append(' ');
		result.append(name);
		// Only index 0 is reported as MSG_SWFUNLOADED. Any other unload goes to the output panel
		// as plain text.
		if( e.index == 0 )
			notify(result.toString(), MSG_SWFUNLOADED);			
		else // otherwise, this isn't an index hit the root...
			notify(result.toString(), MSG_OUTPUT);			
	 }
	
	public void notifyFaultEvent(FaultEvent e) {
		notify(e.information, MSG_OUTPUT);
		// The stack trace is sent only when it is non-empty.
		if( e.stackTrace().length() > 0 )
			notify( e.stackTrace(), MSG_OUTPUT ); 
	}	
			
	// returns TRUE if there is a session, and that session is disconnected
	//TODO: both of these functions should equally handle protecting the callers
	// from DebugElementNoLongerExistsException or return empty string 
	boolean isConnectionLost()
	{
		boolean ret = false;
		try {
			if(	getDebugTarget() != null
				&& getDebugTarget().getSession() != null
				&& !getDebugTarget().getSession().isConnected())
			{
				ret = true;
			}
		}
		catch (DebugElementNoLongerExistsException e) {}
		
		return ret;
	}
		
	// returns TRUE if there is a session, and that session is connected
	boolean haveConnection()
	{
		boolean ret = false;
		try {
			if(	getDebugTarget() != null
				&& getDebugTarget().getSession() != null
				&& getDebugTarget().getSession().isConnected() )
			{
				ret = true;
			}
		}
		catch (DebugElementNoLongerExistsException e) {}
		
		return ret;
	}

	// all err(), out(), etc. calls eventually route here
	//TODO: how to handle exceptions in the C++ impls?
	
	public void err(String message, int err_code)
	{
		error(message, err_code);
	}
	
	public void error(String s, int err_code)
    {    	
    	try {
	  		// Java guarantees UTF-8 support, so this catch is not reached in practice. The native
	  		// side always receives UTF-8 bytes.
	  		byte[] baChars = s.getBytes("UTF-8");  		
	  		nativeError(baChars, err_code);
    	}
    	catch (UnsupportedEncodingException e) {
    	}
    }
    
   	native void nativeError(byte[] chars, int err_code);
	
	public void out(String s)
	{
		// Avoids a doubled line break when the text already ends in a newline.
		if(s.length() > 0 && s.charAt(s.length() -1) == '\n') {
			m_out.print(s);
		} else {
			m_out.println(s);
		}

		// we also want other listeners to get messages as well
		notify(s, MSG_OUTPUT);		
	}
	
    public void notify(String message, int msgtype)
    {
    	try {
	  		byte[] baChars = message.getBytes("UTF-8");  		
	  		nativeNotify(baChars, msgtype);
    	}
    	catch (UnsupportedEncodingException e) {
    	}
    }
    native void nativeNotify(byte[] chars, int msgtype);
    
	static String uft() {
		Runtime runtime = Runtime.getRuntime();
		long free = runtime.freeMemory();
		long total = runtime.totalMemory();
		// Example: total 64,000,000 and free 24,000,000 give used 40,000,000.
		long used = total - free;
		NumberFormat format = NumberFormat.getInstance();
		return new StringBuffer().append("Used ").append(format.format(used))
				.append(" - free ").append(format.format(free)).append(" - total ")
				.append(format.format(total)).toString();
	}
	
	public static String getUniqueIdentifier() {
		return "com.adobe.authoring.debug";
	}
	

	private class AcceptThread implements Runnable {
		private boolean fLaunchPlayer = false;
		private boolean fForDebugging = false;
		private AcceptLaunchInfo fLaunchInfo;
		private boolean fAcceptResult = false;
		private boolean fAcceptException = false;
		private Session fAcceptedSession = null;
		private int fSleepLength = 25;	// in millis
		
		public AcceptThread(boolean launchPlayer, boolean forDebugging, AcceptLaunchInfo launchInfo) {
			fLaunchPlayer = launchPlayer;
			fForDebugging = forDebugging;
			fLaunchInfo = launchInfo;
			fAcceptResult = false;
			fAcceptException = false;
			fAcceptedSession = null;
		}
		
		public void run() {
		    boolean eventLoopResult = false;
		    if(fLaunchInfo != null)
		    	eventLoopResult = eventLoop();			    		
		    
		    if(eventLoopResult) {
		    	// The debug target is created on the accept thread, not on the caller's thread.
		    	AuthDebugMgr.getAuthMgr().createAuthDebugTarget(fAcceptedSession);
		    }		    
		}
		
		/**
	     * Each time through this loop, check for launch info
	     * and attempt an accept() or launch().  If we're connected
	     * break out.  
	     */
		private boolean eventLoop() {
	        do {
	        	try {
		        	SessionManager sessMgr = ThreadSafeBootstrap.sessionManager();	        	
		        	try
		            {
		        		sessMgr.startListening();
		        		
		        		// Every launch type, including LAUNCH_ON_DEVICE, is skipped while
		        		// m_launchURI is null. No session results, so the loop repeats.
		        		if (fLaunchInfo.m_launchURI != null) {	                
		        			switch (fLaunchInfo.m_launchType) {
		        			case AuthDebugMgr.LAUNCH_FDBLISTEN:
		        				getAuthMgr().notify(fLaunchInfo.m_launchURI, AuthDebugMgr.MSG_FDBLISTENING);
		        				// Blocks until the player connects. A timeout surfaces as the
		        				// SocketTimeoutException handled below.
		        				fAcceptedSession = sessMgr.accept(null);
		        				break;
		        						        				
		        			case AuthDebugMgr.LAUNCH_PLAYER:
		        				if(fLaunchInfo.m_playerInfo != null) {
		        					// The one player path serves as both the HTTP and the player
		        					// executable.
		        					AuthDebuggerCallbacks specifiedPlayerCallbacks = new AuthDebuggerCallbacks();
		        					specifiedPlayerCallbacks.setHttpExe(fLaunchInfo.m_playerInfo);
		        					specifiedPlayerCallbacks.setPlayerExe(fLaunchInfo.m_playerInfo);		        					
		        					sessMgr.setDebuggerCallbacks(specifiedPlayerCallbacks);
		        				}
		        				
		        				// The native side is told before launching, since launch and
		        				// accept may block for a long time.
		        				getAuthMgr().notify(fLaunchInfo.m_launchURI, AuthDebugMgr.MSG_FDBLAUNCHING);
		                        fAcceptedSession = sessMgr.launch(fLaunchInfo.m_launchURI, null, fForDebugging, null, null);
								if(fLaunchPlayer) {
		        					// reset the default encoding if necessary
		        					toggleSystemEncoding(false);								
								}
		                        break;
		        						        				
		        			case AuthDebugMgr.LAUNCH_AIR:
		        				// m_acceptLaunchInfo is the same object as fLaunchInfo, because
		        				// launchAcceptThread hands it in. Both names read the same launch
		        				// settings.
		        				if (m_acceptLaunchInfo.m_airInfo != null) {
	                                getAuthMgr().notify(fLaunchInfo.m_launchURI, AuthDebugMgr.MSG_FDBLAUNCHING);              
	                                fAcceptedSession = sessMgr.launch(m_acceptLaunchInfo.m_launchURI, 
	                                						m_acceptLaunchInfo.m_airInfo,                    
	                                						fForDebugging,                     
	                                						null, 
	                                						null);
									if(fLaunchPlayer) {
										// reset the default encoding if necessary
										toggleSystemEncoding(false);								
									}
		        				}
		                        break;
		        			case AuthDebugMgr.LAUNCH_MOBILE:
		        				if (fLaunchInfo.m_mobileInfo != null) {
		                            getAuthMgr().notify(fLaunchInfo.m_launchURI, AuthDebugMgr.MSG_FDBLAUNCHING);   
		                            
		                            // assemble the command
		                            String launcherPath = fLaunchInfo.m_mobileInfo.m_launcherPath;
		                            String mobSetting	= fLaunchInfo.m_mobileInfo.m_mobileSettingsXML;
		                            String swfPath		= fLaunchInfo.m_launchURI;
		                            
		                            // execute the command (allow to run async)
		                            String[] cmd = {launcherPath, mobSetting, swfPath};
		                            // The launcher runs asynchronously and is not waited for.
		                            // accept then blocks until the launched app connects.
		                            Runtime.getRuntime().exec(cmd);
		                            
		                            // accept the connection
		    	        			fAcceptedSession = sessMgr.accept(null);
		        				}
		                        break;
		        						        				
		        			case AuthDebugMgr.LAUNCH_ON_DEVICE:
		           				if(m_acceptLaunchInfo.m_connectPort > 0) {
		        					getAuthMgr().notify(fLaunchInfo.m_launchURI, AuthDebugMgr.MSG_FDBLISTENING);
		        					fAcceptedSession = sessMgr.connect(m_acceptLaunchInfo.m_connectPort, null);
		           				}
		        				break;
		        		
		        			}
		                        	                	
		                	// A launch that returns no Session leaves fAcceptResult false, so the
		                	// loop tries again.
		                	if(fAcceptedSession != null)
		                		fAcceptResult = true;    
		            	}
		            }
		            catch (CommandLineException cle)
		            {
		                err( cle.getCommandOutput(), AuthDebugMgr.ERR_GENCONNECTIONERROR );
		                fAcceptException = true;			                
		            }
		            catch (FileNotFoundException fnf)
		            {                
		                Map args = new HashMap();
		                args.put("uri", fLaunchInfo.m_launchURI);
		                err(getLocalizationManager().getLocalizedTextString("fileDoesNotExist", args), AuthDebugMgr.ERR_FILENOTFOUND);
		                fAcceptException = true;			                
		            }
		            catch (SocketTimeoutException ste)
		            {
		                err(getLocalizationManager().getLocalizedTextString("failedToConnect"), AuthDebugMgr.ERR_SESSIONTIMEDOUT);
		                fAcceptException = true;			                
		            }
		            catch (BindException be)
		            {
		                // generate a standard appropriate error message for the debug socket in use
		            	err( be.getMessage(), AuthDebugMgr.ERR_DEBUGSOCKETINUSE );
		                fAcceptException = true;			                
		            }
		            catch (IOException ioe)
		            {
		            	err( ioe.getMessage(), AuthDebugMgr.ERR_GENCONNECTIONERROR );
		                fAcceptException = true;			                
		            }
		            finally
		            {
		                // Listening is stopped after every attempt, whatever its result, so each
		                // pass of the loop starts listening afresh.
		                sessMgr.stopListening();
		                if(fLaunchPlayer) {
		                	// reset the default encoding even when the launch failed
		                	toggleSystemEncoding(false);
		                }
		            }
		            
		            try {
		            	// The 25 ms pause keeps a failing retry loop from spinning.
		            	Thread.sleep(fSleepLength);
		            } catch (InterruptedException ie) {	}			                
	        	} catch(Exception e) {
	        		// Any other failure, such as a failing sessionManager() call, is reported and
	        		// ends the loop like the failures above.
	        		err( e.getMessage(), AuthDebugMgr.ERR_GENCONNECTIONERROR );
	        		fAcceptException = true;
	        	}

	        } while(fAcceptResult == false && fAcceptException == false);
	        
	        return fAcceptResult;     
	    }
      
	}
	
    /**
     * Check the swf for compatibility.  Since MFC doesn't directly
     * call FdbImpl.run() but it emulates it's behavior in JNI,
     * then we need to emulate this check as well, even though
     * the failure is not immediately obvious.
     */
	private boolean checkSwfIsDebuggable(String uri) throws AuthDebugException {
		boolean ret = true;
		
		try {
			// For a missing file or no URI this stream is null. The reads that follow then fail with
			// IOException, which leaves ret true, so the launch itself reports the missing file.
			InputStream is = GetInputStreamForURI(uri);
			InputStream bis = new BufferedInputStream(is);

			// The stream must support mark/reset, which BufferedInputStream provides. mayBeSwf
			// rewinds it so isSwfDebuggable parses from byte 0. Over a plain FileInputStream the
			// reset would fail, mayBeSwf would return true, and parsing would start at byte 3.
			if (AuthDebugMgr.mayBeSwf(bis) && !AuthDebugMgr.isSwfDebuggable(bis)) { 
				ret = false; // since nothing else can actually be done on the swf, abort
			}
			bis.close();
			
		} catch (IOException e) {
		}
		
		return ret;
	}
		
	public static boolean mayBeSwf(InputStream is)
	{
	    DataInputStream dis = new DataInputStream(is);

	    byte[] uncompressedSwfHdr = new byte[3];
	    // The mark limit of 3 matches the header read below. The reset is valid only because no
	    // more than 3 bytes are read in between.
	    dis.mark(uncompressedSwfHdr.length);
	    try
	    {
	        dis.readFully(uncompressedSwfHdr);
	    }
	    catch (EOFException e0) // swf is less than three bytes long
	    {                       // it isn't an SWF file
	        return false;
	    }
	    catch (IOException e) // any other I/O exceptions
	    {
	        // An unreadable header counts as a possible SWF, so the debuggability check still runs
	        // instead of the file being skipped.
	        return true;      // might be an SWF file although we don't know how to read it
	    }

	    // always resetting a stream means that the only way to avoid leaking it
	    // is for the caller to pay attention
	    try
	    {
	        dis.reset();
	    }
	    catch (IOException e)
	    {
	        return true;
	    }

	    // compressed ("CWS") or uncompressed ("FWS") swf signature
	    return ((uncompressedSwfHdr[0] == 'C' && uncompressedSwfHdr[1] == 'W' && uncompressedSwfHdr[2] == 'S') ||
	            (uncompressedSwfHdr[0] == 'F' && uncompressedSwfHdr[1] == 'W' && uncompressedSwfHdr[2] == 'S'));
	}

	public static boolean isSwfDebuggable(InputStream is) throws IOException
	{
		DebugTagChecker dtc = new DebugTagChecker();
		TagDecoder t = new TagDecoder(is);
		try
		{
			t.parse(dtc);

		}
		catch (AbortSwfParseException e)
		{
			// we do it this way because we want to stop as soon as possible
			// in order to conserve object memory
		}

		// Only an EnableDebugger2 tag marks the SWF debuggable. A SWF without one, or one that
		// produced only parse errors, stays NOT_DEBUGGABLE.
		return (dtc.swfStatus == DebugTagChecker.DEBUGGABLE);
	}

	/**
	 * We use an exception to halt the parse.
	 * Parsers in general have to work to be resilient and
	 * not propagate exceptions up to the client; however it
	 * is a reasonable use of the exception for the client to use
	 * internally while parsing something.
	 */
	private static class DebugTagChecker extends TagHandler
	{
		public static final int DEBUGGABLE = 1;
		public static final int NOT_DEBUGGABLE = 2;
		public static final int ERROR_PARSING_SWF = 3;

		public int swfStatus;

		public DebugTagChecker()
		{
			// Starts as not debuggable, so absence of the tag fails the check.
			swfStatus = NOT_DEBUGGABLE;
		}

		public void fileAttributes(FileAttributes tag)
		{
			if (!tag.actionScript3) // never need to check for actionScript2
				return; // SWF isn't actionScript3 hence no EnableDebugger2 tag is allowed
		}

		public void enableDebugger2(EnableDebugger tag)
		{
			swfStatus = DEBUGGABLE;
			// Throwing here stops TagDecoder at the first EnableDebugger2 tag, so the rest of the
			// file is never decoded.
			throw new AbortSwfParseException();
		}

		public void error(String string)
		{
			// A parse error does not stop parsing. A later EnableDebugger2 tag still overwrites
			// this with DEBUGGABLE.
			swfStatus = ERROR_PARSING_SWF;
		}

		// We don't check for any other tags
		public void any(Tag tag)
		{
		}
	}

	private InputStream GetInputStreamForURI(String file)
	{
		File f = null;
		boolean bExist = false;
		
		if(file == null)
			return null;
		f = new File(file);
		bExist = f.exists();
		
		if(bExist) {
			try {
				return new FileInputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		return null;
	}

	private static class AbortSwfParseException extends RuntimeException
	{
	    /**
	     * Generated serialVersionUID
	     */
	    private static final long serialVersionUID = 1370426084618318381L;
	}

    protected void toggleSystemEncoding(boolean beforeLaunch) {
	  	if(!m_isMacOSX) {
			return;
	  	}
	  	
    	if(beforeLaunch) {
    		// The property is set only when the encoding differs from MacRoman.
    		if(m_systemEncoding.compareTo(m_macLaunchEncoding) != 0) {
    			System.setProperty("file.encoding", m_macLaunchEncoding);
    		}
    	} else {
    		//restore the system encoding
    		System.setProperty("file.encoding", m_systemEncoding);
    	}    	
    }
    
	protected void launchAcceptThread(boolean launchPlayer) 
	{
		if(launchPlayer) {
        	// File encoding is switched to MacRoman only for player launches on Mac OS X. It is
        	// restored after each launch attempt, whether it returns or throws.
        	toggleSystemEncoding(true);
		}
		
		// forDebugging is always passed as true, so every session is launched for debugging.
		// m_forDebugging only changes handleHalt, which resumes at once instead of reporting the
		// halt.
		fAcceptThread = new AcceptThread(launchPlayer, true, m_acceptLaunchInfo);
        fThread = new Thread(fAcceptThread, "AcceptThread");
        fThread.start();
	}
}
