/*
 * Runs a debugger session for one URL on a dedicated worker thread and turns player events into
 * halts, fault reports and state changes. Public control methods such as resume, suspend, step and
 * disconnect only add commands to a queue. The worker thread drains that queue on each pass, every
 * 25 ms, then handles pending session events and advances the lifecycle state machine, all while
 * holding one shared lock. Caller threads read the volatile state and suspended flags, and they
 * can take the same lock through getLock. When the loop ends, the worker unbinds and nulls the
 * session, so getSession throws from then on.
 */
package com.adobe.authoring.debug.model;

import com.adobe.authoring.debug.AuthBkptMgr;
import com.adobe.authoring.debug.AuthDebugException;
import com.adobe.authoring.debug.AuthDebugMgr;
import flash.tools.debugger.threadsafe.ThreadSafeBootstrap;
import flash.tools.debugger.threadsafe.ThreadSafeSession;

import flash.tools.debugger.NoResponseException;
import flash.tools.debugger.NotConnectedException;
import flash.tools.debugger.NotSuspendedException;
import flash.tools.debugger.Player;
import flash.tools.debugger.Session;
import flash.tools.debugger.SessionManager;
import flash.tools.debugger.SuspendReason;
import flash.tools.debugger.SuspendedException;
import flash.tools.debugger.events.BreakEvent;
import flash.tools.debugger.events.DebugEvent;
import flash.tools.debugger.events.FaultEvent;
import flash.tools.debugger.events.SwfLoadedEvent;
import flash.tools.debugger.events.SwfUnloadedEvent;
import flash.tools.debugger.events.TraceEvent;

import java.text.MessageFormat;
import java.util.LinkedList;

public class AuthDebugTarget extends AuthDebugElement
{
    // Local Fields
    private FdbThread fFdbThread;
    private Thread    fThread;
    /**
     * Caller threads add commands here and the worker takes them in FIFO order. The list is
     * guarded by its own monitor rather than the session lock, so queueing never waits for the
     * worker's pass to finish.
     */
    private LinkedList fFdbCommands = new LinkedList();
    private String    fUrl;
    /**
     * Volatile because the worker thread writes it while caller threads read it through
     * isTerminated and isDisconnected. It only moves forward through the State values.
     */
    volatile private int fState = State.BEFORE_LAUNCH;
    private AuthThread fAuthThread;
    private Player fPlayer;
    /**
     * True only between a reported halt and the next resume, step or termination. The worker
     * compares it with the session's live suspended flag to detect a new suspension.
     */
    volatile private boolean fIsSuspended = false;

    /**
     * Lifecycle stages for fState. The constructor leaves BEFORE_LAUNCH before the worker starts,
     * and reaching TERMINATED ends the worker's loop.
     */
    private interface State
    {
        int BEFORE_LAUNCH = 0;
        int WAITING_FOR_INITIAL_SUSPEND = 1;
        int ALIVE = 2;
        int TERMINATED = 3;
    }

    public AuthDebugTarget(String url, Session session) throws AuthDebugException 
    {
        super(null);
        fUrl = url;
        SessionManager manager = ThreadSafeBootstrap.sessionManager();
        fPlayer = manager.playerForUri(url, null);
        fAuthThread = new AuthThread(this);
        // The state is set before the worker thread starts, so its first pass already waits for
        // the initial suspend.
        fState = State.WAITING_FOR_INITIAL_SUSPEND;
        fFdbThread = new FdbThread(session);
        fThread = new Thread(fFdbThread, "FdbThread");
        fThread.start();
    }
    
    /**
     * Callable from any thread. The command runs later on the worker thread at the start of its
     * next pass, so the caller gets neither a result nor an exception from it.
     */
    private void queueCommand(ICommand cmd)
    {
        synchronized(fFdbCommands)
        {
            fFdbCommands.addLast(cmd);
        }
    }
    
    /**
     * Returns null when the queue is empty, which ends the drain loop in processCommands.
     */
    private ICommand nextCommand()
    {
        ICommand retval = null;
        synchronized(fFdbCommands)
        {
            if (fFdbCommands.size() > 0)
                retval = (ICommand)fFdbCommands.removeFirst();
        }
        return retval;
    }

    public AuthThread getMainThread()
    {
        return fAuthThread;
    }

    public interface ICommand
    {
        void run() throws NotSuspendedException, NotConnectedException, NoResponseException;
    }
    
    private class FdbThread implements Runnable
    {
        /**
         * Volatile because run() nulls it on exit while caller threads may read it through
         * getSession.
         */
        private volatile Session fSession;
        private boolean fStepResume;
        /**
         * Milliseconds the worker sleeps between passes. The sleep happens outside the lock.
         */
        private int fSleepLength = 25;
        /**
         * Lock held for every worker pass and handed out by getLock. For a ThreadSafeSession it is
         * the session's own sync object.
         */
        private Object fSyncObj;
        private boolean fFiredCreationEvent = false;
        private volatile FaultEvent fCurrentFault;
        private int fSuspendReason = SuspendReason.Unknown;

        public class SuspendCommand implements ICommand
        {
            public void run() throws NotConnectedException, NoResponseException
            {
                try
                {
                    // A SuspendedException means the player is already halted, so the request is
                    // dropped.
                    fSession.suspend();
                }
                catch (SuspendedException ignore)
                {
                    // Intentionally Blank
                }
            }
        }
        
        private void resume() throws NotSuspendedException, NoResponseException, NotConnectedException
        {
            // Reentrant: runInner already holds this monitor when commands and state transitions
            // call resume.
            synchronized(fSyncObj)
            {
                // When fStepResume is set, a step-continue is used instead of a plain resume.
                if (fStepResume)
                    fSession.stepContinue();
                else
                    fSession.resume();
                // Clearing the suspended flag after the call lets advanceStateMachine treat the
                // next suspension as new.
                setNotSuspended();
            }
        }
        
        private void setNotSuspended()
        {
            fIsSuspended = false;
            // The state count changes, so anyone polling getStateCount sees that the target
            // changed.
            fStateCount++;
            fCurrentFault = null;
        }
        
        public class ResumeCommand implements ICommand
        {
            public void run() throws NotSuspendedException,
                    NoResponseException, NotConnectedException
            {
                // Resuming a target that is already running is ignored rather than propagated.
                try
                {
                    resume();
                }
                catch(NotSuspendedException ex)
                {
                    // Intentionally Blank
                }
            }
        }

        public class StepIntoCommand implements ICommand
        {
            public void run() throws NoResponseException, NotConnectedException
            {
                // Stepping is flagged before the request is sent. If the player was not suspended,
                // the flag is reverted and the suspended state is left untouched.
                fAuthThread.setStepping(true);
                try
                {
                    fSession.stepInto();
                }
                catch (NotSuspendedException e)
                {
                    fAuthThread.setStepping(false);
                    return;
                }
                
                setNotSuspended();
            }
        }
        public class StepOverCommand implements ICommand
        {
            public void run() throws NoResponseException, NotConnectedException
            {
                // Same pattern as StepIntoCommand, using stepOver.
                fAuthThread.setStepping(true);
                try
                {
                    fSession.stepOver();
                }
                catch (NotSuspendedException e)
                {
                    fAuthThread.setStepping(false);
                    return;
                }
                setNotSuspended();
            }
        }
        public class StepReturnCommand implements ICommand
        {
            public void run() throws NoResponseException, NotConnectedException
            {
                // Same pattern as StepIntoCommand, using stepOut.
                fAuthThread.setStepping(true);
                try
                {
                    fSession.stepOut();
                }
                catch (NotSuspendedException e)
                {
                    fAuthThread.setStepping(false);
                    return;
                }
                setNotSuspended();
            }
        }
        public class DisconnectCommand implements ICommand
        {
            public void run()
            {
                // Unbinds only a live connection and then marks the target terminated, which ends
                // the worker's loop after this pass.
                if (fSession.isConnected())
                    fSession.unbind();
                setTerminated();
            }
        }

        public FdbThread(Session session)
        {
            fSession = session;
            // Sharing the session's own sync object makes worker passes exclude other threads that
            // lock a ThreadSafeSession. A plain session gets a private lock object.
            if (session instanceof ThreadSafeSession )
                fSyncObj = ThreadSafeSession.getSyncObject(session);
            else
                fSyncObj = new Object();
        }

        private void processCommands()
        throws NotSuspendedException, NotConnectedException, NoResponseException
        {
            ICommand cmd;
            // If a command throws, the commands after it stay queued and run on the next pass. A
            // NotConnectedException here ends the worker through runInner's outer catch.
            while ((cmd = nextCommand()) != null)
            {
                    cmd.run();
            }
        }

        private void handleTraceEvent(TraceEvent e)
        { 
            AuthDebugMgr.getAuthMgr().notifyTraceEvent(e);
        }

        private void handleSwfLoadedEvent(SwfLoadedEvent e)
        {
            AuthDebugMgr.getAuthMgr().notifySwfLoaded(e);
        }

        private void handleSwfUnloadedEvent(SwfUnloadedEvent e)
        {
            AuthDebugMgr.getAuthMgr().notifySwfUnloaded(e);
        }

        public void handleBreakEvent(BreakEvent e)
        {
        }

        private void processEvents() throws NotConnectedException
        {
            boolean requestResume = false;
            boolean requestHalt = false;
            // Drains every pending event in arrival order and stops early if the connection drops.
            while(haveConnection() && fSession.getEventCount() > 0)
            {
                DebugEvent e = fSession.nextEvent();
                if(e instanceof TraceEvent)
                    handleTraceEvent((TraceEvent)e);
                else if (e instanceof SwfLoadedEvent)
                    handleSwfLoadedEvent((SwfLoadedEvent)e);
                else if (e instanceof SwfUnloadedEvent)
                    handleSwfUnloadedEvent((SwfUnloadedEvent)e);
                else if (e instanceof BreakEvent)
                    handleBreakEvent((BreakEvent)e);
                else if (e instanceof FaultEvent)
                {
                    // The fault handler's result decides whether this batch may auto-resume. As
                    // handleFaultEvent is written, every fault counts as a halt request.
                    if (handleFaultEvent((FaultEvent)e))
                        requestResume = true;
                    else
                        requestHalt = true;
                }
                else
                {
                    // Event types not matched above are only logged, together with their
                    // information text.
                    AuthDebugMgr.log(MessageFormat.format(Messages.getString("AuthDebugTarget.0"), new Object[]{e, e.information, })); //$NON-NLS-1$
                }
            }

            // Resumes only when some fault asked for it, none asked to halt, and the player really
            // is suspended.
            if (requestResume && !requestHalt && fSession.isSuspended() )
            {
                try
                {
                    resume();
                }
                catch (NotSuspendedException e)
                {
                    AuthDebugMgr.log(e);
                }
                catch (NoResponseException e)
                {
                    AuthDebugMgr.log(e);
                }
            }

            // A suspension or a lost connection ends any step in progress, so the stepping flag is
            // cleared.
            if (!haveConnection() || fSession.isSuspended() )
                fAuthThread.setStepping(false);
        }
        
        /**
         * Stores the fault as the current fault and reports it. With stop and print both fixed to
         * true, it returns false, which processEvents counts as a halt request.
         */
        private boolean handleFaultEvent(FaultEvent e)
        {
            boolean requestResume = false;
            boolean stop = true;  // should we stop? 
            boolean print = true; // should we print an exception message?
            if (stop)
                fCurrentFault = e;
            else
                requestResume = true;
            if (print)
                AuthDebugMgr.getAuthMgr().notifyFaultEvent(e);
            return requestResume;
        }
        
        /**
         * Runs after scripts load and before the player is resumed, so the reloaded breakpoints
         * are in place when it runs again.
         */
        private void installDeferredBreakpoints()
        {
            AuthBkptMgr bkptMgr = AuthDebugMgr.getAuthMgr().getBkptMgr();
            bkptMgr.dirtyFileInfoCache();
            bkptMgr.loadBkptsFromXMLString();
        } 

        private void advanceStateMachine() throws NotConnectedException
        {
            // A session nulled by run() means the target is finished.
            if (fSession == null)
            {
                setTerminated();
                return;
            }
            switch (fState)
            {
                // Waits only for the player's first suspension and reports no halt for it. The
                // suspended flag stays false, so on the next pass the ALIVE branch treats that
                // same suspension as new.
                case State.WAITING_FOR_INITIAL_SUSPEND:
                    if( fSession.isSuspended())
                        fState = State.ALIVE;
                break;

                case State.ALIVE:
                {
                    boolean isSuspended = fSession.isSuspended();
                    // Detects the false-to-true edge, so each halt is reported once rather than on
                    // every 25 ms pass.
                    boolean becameSuspended = !fIsSuspended && isSuspended;
                    if (becameSuspended)
                    {
                        fSuspendReason = fSession.suspendReason();
                        
                        // the player has just loaded its scripts
                        if (fSuspendReason == SuspendReason.ScriptLoaded)
                        {
                            if (!fFiredCreationEvent)
                                fFiredCreationEvent = true;
                            
                            // While checkPaused returns true the suspended flag stays false. Each
                            // later pass therefore sees the same ScriptLoaded suspension as new
                            // and asks again until the pause ends. Only then are breakpoints
                            // installed and the player resumed.
                            boolean isPaused = AuthDebugMgr.getAuthMgr().checkPaused();
                            if (!isPaused)
                            {
                                installDeferredBreakpoints();
                                try
                                {
                                    resume();
                                }
                                catch (NotSuspendedException e)
                                {
                                    AuthDebugMgr.log(e);
                                }
                                catch (NoResponseException e)
                                {
                                    AuthDebugMgr.log(e);
                                }
                            }
                            // Leaving here without setting the flag or calling stateChanged means
                            // a script-load stop is never reported as a halt.
                            break;
                        }
                        
                        // Set before reporting, so code reached through handleHalt already sees
                        // isSuspended() as true.
                        fIsSuspended = true;

                        switch (fSuspendReason)
                        {
                        // Only breakpoints, faults, stop requests and steps are forwarded as halts.
                        // Any other reason only updates the suspended flag and state count.
                        case SuspendReason.Breakpoint:
                            AuthDebugMgr.getAuthMgr().handleHalt(fAuthThread);
                            break;
                        case SuspendReason.Fault:
                            AuthDebugMgr.getAuthMgr().handleHalt(fAuthThread);
                            break;
                        case SuspendReason.StopRequest:
                            AuthDebugMgr.getAuthMgr().handleHalt(fAuthThread);
                            break;
                        case SuspendReason.Step:
                            AuthDebugMgr.getAuthMgr().handleHalt(fAuthThread);
                            break;
                        default:
                        }
                        
                        // and then fire our state change.
                        stateChanged();
                    }
                    break;
                }
            }
        }
        public void runInner()
        {
            try
            {
                // All session work in a pass happens under the shared lock. The sleep below runs
                // outside it, so other threads can take the lock between passes.
                synchronized(fSyncObj)
                {
                    try
                    {
                        // NotSuspended and NoResponse failures from commands are logged and the
                        // pass goes on to events. A NotConnectedException skips straight to the
                        // outer catch.
                        processCommands();
                    }
                    catch (NotSuspendedException e)
                    {
                        AuthDebugMgr.log(e);
                    }
                    catch (NoResponseException e)
                    {
                        AuthDebugMgr.log(e);
                    }
                    // Having enqueued those commands, process any events now waiting 
                    processEvents();
                    // Runs after events are drained, so a suspension caused by a fault or
                    // breakpoint is picked up in the same pass.
                    advanceStateMachine();
                }
                try
                {
                    Thread.sleep(fSleepLength);
                }
                catch (InterruptedException ignore)
                {
                    // intentionally blank
                }
            }
            catch(NotConnectedException ex)
            {
                // no longer connected... silently end the thread.
                setTerminated();
            }
       }
        public void handleException(Throwable exception)
        {  
            AuthDebugMgr.log(exception);    
        }
        
        /**
         * Any exception other than NotConnectedException is reported as a generic Java exception
         * and the loop continues. The loop stops once the connection is gone or the state is
         * TERMINATED.
         */
        private void eventLoop()
        {
            do {
                try
                {
                    runInner();
                }
                catch (Exception e)
                {
                    AuthDebugMgr.getAuthMgr().err("", AuthDebugMgr.ERR_GENJAVAEXCEPTION); //$NON-NLS-1$
                }
            } while(haveConnection() && fState != State.TERMINATED);
        }
        
        /**
         * False once run() has nulled the session or the player has disconnected.
         */
        public boolean haveConnection()
        {
            boolean have = false;
            if (fSession != null && fSession.isConnected() )
                have = true;
            return have;
        }

        /**
         * Body of fThread. After the loop ends it marks the target terminated, unbinds any
         * remaining connection and nulls the session under the lock, so later getSession calls
         * throw. Only after that does it announce termination.
         */
        public void run()
        {
            eventLoop();
            synchronized (fSyncObj)
            {
                setTerminated();
                if (haveConnection())
                    fSession.unbind();
                fSession = null;
            }

            AuthDebugMgr.getAuthMgr().notify("", AuthDebugMgr.MSG_SESSIONTERMINATED); //$NON-NLS-1$
        }

        public Session getSession()
        {
            // Note: Can be called without already being in synchronized(fSyncObj) block.
            return fSession;
        }

        /**
         * Idempotent: only the first call clears the suspended flag and fault and bumps the state
         * count.
         */
        public void setTerminated()
        {
            if (fState != State.TERMINATED)
            {
                fState = State.TERMINATED;
                fIsSuspended = false;
                fCurrentFault = null;
                stateChanged();
            }
        }
        
        public Object getLock()
        {
            return fSyncObj;
        }

        public FaultEvent getCurrentFault()
        {
            return fCurrentFault;
        }
    }


    public String getName()
    {
        return fUrl;
    }

    public boolean canTerminate()
    {
        return !isDisconnected() && !isTerminated();
    }

    public boolean isTerminated()
    {
        return (fState == State.TERMINATED);
    }

    /**
     * Runs on the calling thread under the worker's lock, so it waits for any pass in progress. If
     * the worker has already nulled the session, getSession throws and the exception is ignored.
     */
    public void terminate()
    {
        synchronized(getLock())
        {
            try
            {
                Session session = getSession();
                if (session.isConnected())
                    session.terminate();
                // Marking TERMINATED stops the worker's loop at its next check, and its run() then
                // does the unbinding.
                fFdbThread.setTerminated();
            }
            catch (DebugElementNoLongerExistsException e)
            {
                // Intentionally Blank
            }
        }
    }

    public boolean canResume()
    {
        return !isTerminated() && isSuspended();
    }

    public boolean canSuspend()
    {
        return !isTerminated() && !isSuspended();
    }
    public boolean isSuspended()
    {
        return fIsSuspended;
    }

    /**
     * Like the other control methods, this only queues a command. Its effect shows up after the
     * worker's next pass, through isSuspended and getStateCount.
     */
    public void resume()
    {
        queueCommand(fFdbThread.new ResumeCommand());
    }

    public void suspend()
    {
        queueCommand(fFdbThread.new SuspendCommand());
    }

    public boolean canDisconnect()
    {
        return !isDisconnected();
    }

    public void disconnect()
    {
        queueCommand(fFdbThread.new DisconnectCommand());
    }

    /**
     * True when there is no worker or the state has reached TERMINATED. A target in any earlier
     * state counts as connected.
     */
    public boolean isDisconnected()
    {
        boolean connected = (fFdbThread != null && fState != State.TERMINATED);
        return !connected;
    }
    
    public void stepInto()
    {
        queueCommand(fFdbThread.new StepIntoCommand());
    }
    
    public void stepOver()
    {
        queueCommand(fFdbThread.new StepOverCommand());
    }
    
    public void stepReturn()
    {
        queueCommand(fFdbThread.new StepReturnCommand());
    }

    /**
     * Blocks until the worker thread exits. The return value is always 0.
     */
    public int waitFor() throws InterruptedException
    {
        fThread.join();
        return 0;
    }

    public int getStateCount()
    {
        return fStateCount;
    }

    public void stateChanged()
    {
        fStateCount++;        
    }

    /**
     * Throws DebugElementNoLongerExistsException once the worker has nulled the session during
     * shutdown.
     */
    public Session getSession() throws DebugElementNoLongerExistsException
    {
        Session session = fFdbThread.getSession();
        if (session == null)
            throw new DebugElementNoLongerExistsException(3);
        return session;
    }

    public Object getLock()
    {
        return fFdbThread.getLock();
    }

    public FaultEvent getCurrentFault()
    {
        return fFdbThread.getCurrentFault();
    }

    /**
     * Makes sure that for the application being debugged, there is no longer either
     * a local connection or an application waiting on us. 
     */
    public void shutdown()
    {
        // Terminates directly when possible, otherwise queues a disconnect for the worker. In
        // either case it then joins the worker, so unless interrupted it returns only after run()
        // has finished.
        if (canTerminate())
            terminate();
        else if (canDisconnect())
            disconnect();
        
        try
        {
            waitFor();
        }
        catch (InterruptedException e)
        {
            // An interrupt ends the wait early and is only logged.
            AuthDebugMgr.log(e);
        }
    }
    
    /**
     * The player for the URL being run in this debug session
     */
    public Player getPlayer()
    {
        return fPlayer;
    }

    public AuthDebugTarget getDebugTarget()
    {
        return this;
    }

}
