// Stands in for the player runtime (the debug player, the app launcher adl and the mobile launcher),
// which can't be had here. It speaks the player side of the wire protocol of the debugger library
// (Apache Royale fdb.jar; facts in ../shared/player-protocol.md) and, for any SWF it is given, plays
// one small fixed program: Main.as, whose onFrame() runs lines 10..14 about every 100 ms.
//
//   Player <swf>                                  debug player: dials 127.0.0.1:7935
//   Player --listen <port> <swf>                  debug player waiting for connect(port)
//   Player --adl [options] <descriptor> [<root>] [-- args]    app launcher: dials 7935
//   Player --mobile <settings> <swf>              mobile launcher: dials 7935
//
// A line "quit" on standard input unloads the SWF and ends the program; so does OutExit.
package stubs.player;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Player {

    // messages the player sends (In* on the library side)
    private static final int IN_EXIT = 2, IN_TRACE = 5, IN_SET_VARIABLE = 10, IN_PARAM = 12,
            IN_SCRIPT = 14, IN_ASK_BREAKPOINTS = 15, IN_BREAK_AT = 16, IN_CONTINUE = 17,
            IN_SET_BREAKPOINT = 19, IN_NUM_SCRIPT = 20, IN_VERSION = 26, IN_BREAK_AT_EXT = 27,
            IN_SET_VARIABLE2 = 28, IN_SQUELCH = 29, IN_GET_VARIABLE = 30, IN_FRAME = 31,
            IN_OPTION = 32, IN_ERROR_EXCEPTION = 36, IN_BREAK_REASON = 40, IN_SWF_INFO = 42,
            IN_GET_FNC_NAMES = 45;
    // messages the library sends (Out*)
    private static final int OUT_SET_VARIABLE = 11, OUT_EXIT = 13, OUT_CONTINUE = 15,
            OUT_STOP_DEBUG = 16, OUT_SET_BREAKPOINTS = 17, OUT_REMOVE_BREAKPOINTS = 18,
            OUT_REMOVE_ALL_BREAKPOINTS = 19, OUT_STEP_OVER = 20, OUT_STEP_INTO = 21,
            OUT_STEP_OUT = 22, OUT_SET_SQUELCH = 24, OUT_GET_VARIABLE = 25, OUT_GET_FRAME = 26,
            OUT_GET_OPTION = 27, OUT_SET_OPTION = 28, OUT_STEP_CONTINUE = 31,
            OUT_GET_VARIABLE_INVOKING_GETTER = 34, OUT_GET_BREAK_REASON = 35, OUT_SWF_INFO = 38,
            OUT_GET_FNC_NAMES = 40;

    // value atoms
    private static final int NUMBER = 0, BOOLEAN = 1, STRING = 2, OBJECT = 3, NULL = 5,
            UNDEFINED = 6, TRAITS = 19;
    // variable attributes
    private static final int IS_LOCAL = 0x20, IS_ARGUMENT = 0x10000, IS_DYNAMIC = 0x20000,
            IS_STATIC = 0x200000, IS_CONST = 0x400000, PRIVATE = 0x800000, IS_CLASS = 0x4000000;
    // suspend reasons
    private static final int BREAKPOINT = 1, FAULT = 3, STOP_REQUEST = 4, STEP = 5,
            SCRIPT_LOADED = 7;

    private static final int PTR_SIZE = 8;
    private static final int DEBUGGER_PORT = 7935;
    private static final int FILE_ID = 1;
    private static final int SWF_ID = 0x5f10;
    private static final long FRAME_ID_BASE = 0x7f000000L; // + depth; no object uses these ids
    private static final String TOP_FUNCTION = "Main/onFrame()", CALLER_FUNCTION = "Main/run()";
    private static final int CALLER_LINE = 3, FIRST_LINE = 10, LAST_LINE = 14, FAULT_LINE = 12;

    private static final String SOURCE = String.join("\n",
            "package demo {",
            "    public class Main extends Sprite {",
            "        public function run():void { addEventListener(\"enterFrame\", onFrame); }",
            "        public static const MAX:Number = 1000000;",
            "        public var score:Number = 255;",
            "        public var title:String = \"Demo\";",
            "        public var items:Array = [42, \"two\", {three: 3}];",
            "        private var secret:String = \"hidden\";",
            "        private function onFrame(event:Event):void {",
            "            frame += 1; if (frame == 1) trace(\"started \" + swfName);",
            "            label = label || title;",
            "            if (score < 0) throw new RangeError(\"score < 0\");",
            "            done = done || frame >= MAX;",
            "            graphics.drawRect(0, 0, score, 10);",
            "        }",
            "        private var swfName:String;",
            "    }",
            "}",
            "");

    /** An object of the program: its id, type name, own flags, class traits and members. */
    private static final class Obj {
        final long id;
        final String typeName;
        final int flags;
        final List<String> traits; // the first precedes the members, the rest follow them
        final List<Var> members = new ArrayList<>();

        Obj(long id, String typeName, int flags, String... traits) {
            this.id = id;
            this.typeName = typeName;
            this.flags = flags;
            this.traits = List.of(traits);
        }

        Var add(String name, int flags, Object value) {
            Var v = new Var(name, flags, value);
            members.add(v);
            return v;
        }
    }

    /** A variable: raw name (as sent), flags and value (Double, Boolean, String, Obj or null). */
    private static final class Var {
        final String name;
        final int flags;
        Object value;

        Var(String name, int flags, Object value) {
            this.name = name;
            this.flags = flags;
            this.value = value;
        }

        String shortName() {
            int colons = name.lastIndexOf("::");
            return colons < 0 ? name : name.substring(colons + 2);
        }
    }

    private final String swfPath;     // absolute
    private final String swfFolder;
    private final String swfName;
    private final long swfSize;
    private final Socket socket;
    private final OutputStream out;

    private final Map<Long, Obj> objects = new HashMap<>();
    private final Obj thisObj;
    private final Var score;
    private final List<Var> args = new ArrayList<>();
    private final List<Var> locals = new ArrayList<>();
    private final Var frameCount;
    private final List<Var> scopeChain = new ArrayList<>();

    // run state, guarded by this
    private final Set<Integer> breakpoints = new TreeSet<>();
    private final Map<String, String> options = new HashMap<>();
    private boolean halted = true;     // starts stopped: scripts loaded
    private int reason = SCRIPT_LOADED;
    private int line = 0;              // line halted at; 0 = before the program runs
    private boolean stepping;
    private boolean pauseRequested;

    private Player(String swfPath, Socket socket) throws IOException {
        File swf = new File(swfPath).getAbsoluteFile();
        this.swfPath = swf.getPath();
        this.swfFolder = swf.getParent() == null ? "" : swf.getParent();
        this.swfName = swf.getName();
        // Only the file's size is used here: the SWF's bytes are never read. A missing file gives
        // size 0 and the session still starts. The real player loads the SWF and runs its own
        // code.
        this.swfSize = swf.isFile() ? swf.length() : 0;
        if (!swf.isFile())
            System.err.println("player stand-in: no such file " + this.swfPath + " (playing anyway)");
        this.socket = socket;
        this.out = socket.getOutputStream();

        thisObj = obj(0x1f2a0c1L, "demo::Main@", 0, "demo::Main", "Object");
        Obj items = obj(0x1f2a101L, "Array@", 0, "Array", "Object");
        Obj itemObject = obj(0x1f2a141L, "Object@", 0, "Object");
        Obj event = obj(0x1f2a181L, "demo::Event@", 0, "demo::Event", "Object");
        Obj statics = obj(0x1f29f01L, "demo::Main$@", IS_CLASS, "demo::Main$");
        Obj global = obj(0x1f29e01L, "global@", 0, "global", "Object");

        score = thisObj.add("score", 0, 255.0);
        thisObj.add("title", 0, "Demo");
        thisObj.add("items", 0, items);
        Var max = thisObj.add("MAX", IS_STATIC | IS_CONST, 1000000.0);
        thisObj.add("demo:Main@1f2b001::secret", PRIVATE, "hidden");
        items.add("0", IS_DYNAMIC, 42.0);
        items.add("1", IS_DYNAMIC, "two");
        items.add("2", IS_DYNAMIC, itemObject);
        itemObject.add("three", IS_DYNAMIC, 3.0);
        event.add("type", 0, "enterFrame");
        event.add("demo:Event@1f2b041::stamp", PRIVATE, 0.0);
        statics.members.add(max);
        global.add("NaN", IS_CONST, Double.NaN);
        global.add("Infinity", IS_CONST, Double.POSITIVE_INFINITY);

        args.add(new Var("event", 0, event));
        frameCount = new Var("frame", IS_LOCAL, 0.0);
        locals.add(frameCount);
        locals.add(new Var("label", IS_LOCAL, "Demo"));
        locals.add(new Var("done", IS_LOCAL, Boolean.FALSE));
        scopeChain.add(new Var("demo::Main", 0, thisObj));
        scopeChain.add(new Var("demo::Main$", 0, statics));
        scopeChain.add(new Var("global", 0, global));
    }

    private Obj obj(long id, String typePrefix, int flags, String... traits) {
        Obj o = new Obj(id, typePrefix + Long.toHexString(id), flags, traits);
        objects.put(id, o);
        return o;
    }

    // ---------------------------------------------------------------- start

    public static void main(String[] a) throws Exception {
        String swf;
        int listenPort = -1;
        if (a.length == 3 && a[0].equals("--listen")) {
            listenPort = Integer.parseInt(a[1]);
            swf = a[2];
        } else if (a.length >= 1 && a[0].equals("--adl")) {
            try {
                swf = adlContent(List.of(a).subList(1, a.length));
            } catch (Exception e) {
                System.err.println("adl stand-in: " + e.getMessage());
                System.exit(2); // not 1: the library takes exit code 1 for "already running"
                return;
            }
        } else if (a.length == 3 && a[0].equals("--mobile")) {
            swf = a[2];
        } else if (a.length == 1 && !a[0].startsWith("--")) {
            swf = a[0];
        } else {
            System.err.println("usage: Player <swf> | --listen <port> <swf> | --mobile <settings> <swf>"
                    + " | --adl [-option value]... <descriptor> [<contentRoot>] [-- args]");
            System.exit(2);
            return;
        }

        Socket socket;
        if (listenPort >= 0) {
            try (ServerSocket server = new ServerSocket(listenPort, 1, InetAddress.getLoopbackAddress())) {
                System.err.println("player stand-in: " + swf + ", waiting for the debugger on 127.0.0.1:" + listenPort);
                socket = server.accept();
            }
        } else {
            socket = dial(DEBUGGER_PORT);
            if (socket == null) {
                System.err.println("player stand-in: no debugger at 127.0.0.1:" + DEBUGGER_PORT);
                System.exit(3);
                return;
            }
            System.err.println("player stand-in: " + swf + ", debugger at 127.0.0.1:" + DEBUGGER_PORT);
        }
        socket.setTcpNoDelay(true);
        new Player(swf, socket).run();
    }

    /** Dials the debugger, retrying for about 10 s while the connection is refused. */
    private static Socket dial(int port) throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            try {
                return new Socket(InetAddress.getLoopbackAddress(), port);
            } catch (ConnectException e) {
                if (System.currentTimeMillis() > end)
                    return null;
                Thread.sleep(200);
            }
        }
    }

    /**
     * The SWF an app launcher plays: {@code <contentRoot>/<content>} where content is the
     * descriptor's initialWindow/content. Options before the descriptor each take one value.
     */
    private static String adlContent(List<String> a) throws Exception {
        int i = 0;
        while (i < a.size() && a.get(i).startsWith("-") && !a.get(i).equals("--"))
            i += a.get(i).equals("-nodebug") ? 1 : 2;
        if (i >= a.size() || a.get(i).equals("--"))
            throw new IllegalArgumentException("adl: no application descriptor given");
        File descriptor = new File(a.get(i++));
        File root = (i < a.size() && !a.get(i).equals("--")) ? new File(a.get(i)) : descriptor.getAbsoluteFile().getParentFile();

        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setExpandEntityReferences(false);
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = f.newDocumentBuilder().parse(descriptor);
        String content = null;
        NodeList windows = doc.getElementsByTagName("initialWindow");
        NodeList contents = windows.getLength() > 0
                ? ((Element) windows.item(0)).getElementsByTagName("content")
                : doc.getElementsByTagName("content");
        if (contents.getLength() > 0)
            content = contents.item(0).getTextContent().trim();
        if (content == null || content.isEmpty())
            throw new IllegalArgumentException("adl: " + descriptor + " names no initialWindow/content");
        return new File(root, content).getPath();
    }

    // ---------------------------------------------------------------- session

    private void run() throws IOException {
        sendStartup();

        Thread program = new Thread(this::play, "program");
        program.setDaemon(true);
        program.start();

        Thread console = new Thread(this::readConsole, "stdin");
        console.setDaemon(true);
        console.start();

        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] header = new byte[8];
        try {
            while (true) {
                in.readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int len = h.getInt();
                int type = h.getInt();
                byte[] body = new byte[len];
                in.readFully(body);
                handle(type, ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN));
            }
        } catch (IOException e) {
            // debugger gone
        }
        exit();
    }

    private void sendStartup() throws IOException {
        String url = new File(swfPath).toPath().toUri().toString();
        send(IN_VERSION, new Msg().u32(11).u8(PTR_SIZE));
        send(IN_PARAM, new Msg().str("movie").str(url.replace(':', '|')));
        send(IN_NUM_SCRIPT, new Msg().u32(1).u32(0));
        // Sends one fixed script, Main.as, placed under the SWF's folder. The real player sends
        // the scripts compiled into the SWF.
        send(IN_SCRIPT, new Msg().u32(FILE_ID).u32(0).str(swfFolder + ";;Main.as").str(SOURCE).u32(0));
        send(IN_SWF_INFO, swfInfo(true));
        send(IN_ASK_BREAKPOINTS, new Msg());
    }

    private Msg swfInfo(boolean loaded) {
        Msg m = new Msg().u16(1).u32(0).ptr(loaded ? SWF_ID : 0);
        if (loaded) {
            String url = new File(swfPath).toPath().toUri().toString();
            m.u8(0).u8(1).u16(0)
                    .u32(swfSize).u32(0).u32(1).u32(0).u32(0).u32(0)
                    .str(swfPath).str(url).str("");
        }
        return m;
    }

    /** Standard input: a line "quit" unloads the SWF and ends. EOF is not quit. */
    private void readConsole() {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            String s;
            while ((s = r.readLine()) != null) {
                if (s.trim().equals("quit")) {
                    try {
                        send(IN_SWF_INFO, swfInfo(false));
                        // the window closes a moment after the movie is unloaded
                        Thread.sleep(500);
                        send(IN_EXIT, new Msg());
                    } catch (IOException | InterruptedException e) {
                        // gone already
                    }
                    exit();
                }
            }
        } catch (IOException e) {
            // no console
        }
    }

    private void exit() {
        try {
            socket.close();
        } catch (IOException e) {
            // closing anyway
        }
        System.exit(0);
    }

    // ---------------------------------------------------------------- requests

    private synchronized void handle(int type, ByteBuffer b) throws IOException {
        switch (type) {
            case OUT_SET_OPTION: {
                String name = str(b), value = str(b);
                options.put(name, value);
                send(IN_OPTION, new Msg().str(name).str(value));
                break;
            }
            case OUT_GET_OPTION: {
                String name = str(b);
                String value = name.equals("can_terminate") ? "true" : options.getOrDefault(name, "false");
                send(IN_OPTION, new Msg().str(name).str(value));
                break;
            }
            case OUT_SET_SQUELCH:
                send(IN_SQUELCH, new Msg().u32(b.remaining() >= 4 ? b.getInt() : 1));
                break;
            case OUT_GET_BREAK_REASON:
                send(IN_BREAK_REASON, breakReason(halted ? reason : 0));
                break;
            case OUT_SWF_INFO:
                // Always reports the one SWF as loaded. The real player reports each SWF it has
                // loaded.
                send(IN_SWF_INFO, swfInfo(true));
                break;
            case OUT_GET_FNC_NAMES: {
                int file = b.getInt();
                Msg m = new Msg().u32(file);
                if (file == FILE_ID)
                    m.u32(2).u32(0).u32(CALLER_LINE).u32(CALLER_LINE).str("run")
                            .u32(0).u32(9).u32(15).str("onFrame");
                else
                    m.u32(0);
                send(IN_GET_FNC_NAMES, m);
                break;
            }
            case OUT_SET_BREAKPOINTS: {
                int n = b.getInt();
                List<Integer> accepted = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    int bp = b.getInt();
                    int file = bp & 0xffff, at = bp >>> 16;
                    if (file == FILE_ID && (at == CALLER_LINE || (at >= FIRST_LINE && at <= LAST_LINE))) {
                        breakpoints.add(at);
                        accepted.add(bp);
                    }
                }
                Msg m = new Msg().u32(accepted.size());
                for (int bp : accepted)
                    m.u32(bp);
                send(IN_SET_BREAKPOINT, m);
                break;
            }
            case OUT_REMOVE_BREAKPOINTS: {
                int n = b.getInt();
                for (int i = 0; i < n; i++) {
                    int bp = b.getInt();
                    if ((bp & 0xffff) == FILE_ID)
                        breakpoints.remove(bp >>> 16);
                }
                break;
            }
            case OUT_REMOVE_ALL_BREAKPOINTS:
                breakpoints.clear();
                break;
            case OUT_CONTINUE:
            case OUT_STEP_CONTINUE:
            case OUT_STEP_INTO:
            case OUT_STEP_OVER:
            case OUT_STEP_OUT:
                if (halted) {
                    halted = false;
                    stepping = type == OUT_STEP_INTO || type == OUT_STEP_OVER || type == OUT_STEP_OUT;
                    notifyAll();
                }
                send(IN_CONTINUE, new Msg());
                break;
            case OUT_STOP_DEBUG:
                if (!halted)
                    pauseRequested = true;
                break;
            case OUT_GET_FRAME:
                send(IN_FRAME, frame(b.getInt()));
                break;
            case OUT_GET_VARIABLE:
            case OUT_GET_VARIABLE_INVOKING_GETTER:
                // Both requests read the stored value alone, because these objects have no
                // getters. The real player runs the getter for the second request.
                send(IN_GET_VARIABLE, variable(ptr(b), str(b)));
                break;
            case OUT_SET_VARIABLE:
                setVariable(ptr(b), str(b), str(b), str(b));
                break;
            case OUT_EXIT:
                exit();
                break;
            default:
                // other requests (watchpoints, function calls, ...) are not offered: can_* = false
                break;
        }
    }

    /** InFrame: the frame itself, this, $arguments, args, locals, $scopechain, scope entries. */
    private Msg frame(int depth) {
        long frameId = FRAME_ID_BASE + depth;
        Msg m = new Msg().u32(depth).u32(0);
        // Variables come only for the top frame (depth 0), and for the caller (depth 1) only this
        // and a zero $arguments count. A running program or a deeper depth gets an empty frame.
        // The real player reports each frame's own variables.
        if (!halted || line == 0 || depth > 1)
            return m;
        m.ptr(frameId).str("").u16(NULL).u32(0);
        m.ptr(frameId).record("this", new Var("this", 0, thisObj));
        if (depth == 1) {
            m.ptr(frameId).record("$arguments", new Var("$arguments", 0, 0.0));
            return m;
        }
        m.ptr(frameId).record("$arguments", new Var("$arguments", 0, (double) args.size()));
        for (Var v : args)
            m.ptr(frameId).record(v.name, v, v.value instanceof Obj ? 0 : IS_ARGUMENT);
        for (Var v : locals)
            m.ptr(frameId).record(v.name, v);
        m.ptr(frameId).str("$scopechain").u16(NULL).u32(0);
        for (Var v : scopeChain)
            m.ptr(frameId).record(v.name, v);
        return m;
    }

    /** InGetVariable: the object and its members, or the named member, or a single Undefined. */
    private Msg variable(long id, String name) {
        Msg m = new Msg().ptr(id);
        if (!name.isEmpty()) {
            Var v = find(id, name);
            if (v == null)
                m.str(name).u16(UNDEFINED).u32(0);
            else
                m.record(name, v);
            return m;
        }
        Obj o = objects.get(id);
        if (o == null)
            return m.str(name).u16(UNDEFINED).u32(0);
        m.record("", new Var("", 0, o));
        for (int i = 0; i < o.traits.size(); i++) {
            m.ptr(id).str(o.traits.get(i)).u16(TRAITS).u32(0);
            if (i == 0)
                for (Var v : o.members)
                    m.ptr(id).record(v.name, v);
        }
        if (o.traits.isEmpty())
            for (Var v : o.members)
                m.ptr(id).record(v.name, v);
        return m;
    }

    /** A member of object id, or (id 0) a top-frame argument or local, by raw or short name. */
    private Var find(long id, String name) {
        List<Var> candidates;
        if (id == 0) {
            candidates = new ArrayList<>(args);
            candidates.addAll(locals);
            if (name.equals("this"))
                return new Var("this", 0, thisObj);
        } else {
            Obj o = objects.get(id);
            if (o == null)
                return null;
            candidates = o.members;
        }
        for (Var v : candidates)
            if (v.name.equals(name))
                return v;
        String shortName = new Var(name, 0, null).shortName();
        for (Var v : candidates)
            if (v.shortName().equals(shortName))
                return v;
        return null;
    }

    /** OutSetVariable: a Number, Boolean or String variable takes the new value (text verbatim). */
    private void setVariable(long parent, String name, String type, String text) throws IOException {
        Var v = find(parent, name);
        if (v != null && !(v.value instanceof Obj) && (v.flags & IS_CONST) == 0) {
            Object old = v.value;
            String kind = old instanceof Double ? "number" : old instanceof Boolean ? "boolean"
                    : old instanceof String ? "string" : type;
            switch (kind) {
                case "number":
                    v.value = toNumber(text);
                    break;
                case "boolean":
                    v.value = toBoolean(text);
                    break;
                case "string":
                    v.value = text;
                    break;
                default:
                    break; // objects, null and undefined are not assigned here
            }
        }
        if (type.equals("string")) {
            Msg m = new Msg().ptr(parent).str(name);
            if (v == null)
                m.u16(UNDEFINED).u32(0).str("");
            else
                m.u16(atom(v.value)).u32(v.flags).str(text(v.value));
            send(IN_SET_VARIABLE, m);
        } else {
            send(IN_SET_VARIABLE2, new Msg());
        }
    }

    private static double toNumber(String text) {
        String s = text.trim();
        try {
            if (s.startsWith("0x") || s.startsWith("0X"))
                return Long.parseLong(s.substring(2), 16);
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static Boolean toBoolean(String text) {
        String s = text.trim();
        if (s.equalsIgnoreCase("true"))
            return Boolean.TRUE;
        if (s.equalsIgnoreCase("false") || s.isEmpty())
            return Boolean.FALSE;
        double d = toNumber(s);
        return !Double.isNaN(d) && d != 0;
    }

    // ---------------------------------------------------------------- program

    /** Plays Main/onFrame(): lines 10..14 once a pass, a pass about every 100 ms, forever. */
    private void play() {
        try {
            waitWhileHalted();
            for (int pass = 1; ; pass++) {
                for (int at = FIRST_LINE; at <= LAST_LINE; at++) {
                    synchronized (this) {
                        if (breakpoints.contains(at))
                            halt(at, BREAKPOINT);
                        else if (stepping)
                            halt(at, STEP);
                        else if (pauseRequested)
                            halt(at, STOP_REQUEST);
                        execute(at, pass);
                    }
                    Thread.sleep(20);
                }
            }
        } catch (InterruptedException | IOException e) {
            exit();
        }
    }

    /** Runs one line; called holding the lock. */
    private void execute(int at, int pass) throws IOException, InterruptedException {
        if (at == FIRST_LINE) {
            frameCount.value = (frameCount.value instanceof Double ? (Double) frameCount.value : 0) + 1;
            if (pass == 1)
                send(IN_TRACE, new Msg().str("started " + swfName));
        } else if (at == FAULT_LINE && score.value instanceof Double && (Double) score.value < 0) {
            String stack = "\tat demo::Main/onFrame()[" + swfFolder + (swfFolder.contains("\\") ? "\\" : "/") + "Main.as:" + FAULT_LINE + "]";
            send(IN_ERROR_EXCEPTION, new Msg().u32(0).str("RangeError: score < 0\n" + stack).u8(0));
            halt(at, FAULT); // the line is not run; the program goes on with the next one
        }
    }

    /** Halts before running line at; returns when resumed. Called holding the lock. */
    private void halt(int at, int why) throws IOException, InterruptedException {
        halted = true;
        reason = why;
        line = at;
        stepping = false;
        pauseRequested = false;
        int bp = bp(at);
        send(IN_BREAK_AT_EXT, new Msg().u32(bp).u32(2)
                .u32(bp).ptr(thisObj.id).str(TOP_FUNCTION)
                .u32(bp(CALLER_LINE)).ptr(thisObj.id).str(CALLER_FUNCTION));
        send(IN_BREAK_REASON, breakReason(why));
        send(IN_BREAK_AT, new Msg().u32(bp).ptr(thisObj.id).str(TOP_FUNCTION));
        waitWhileHalted();
    }

    private synchronized void waitWhileHalted() throws InterruptedException {
        while (halted)
            wait();
    }

    private static int bp(int at) {
        return (at << 16) | FILE_ID;
    }

    private static Msg breakReason(int why) {
        return new Msg().u16(why).u16(0).u32(0).u32(0).u32(0);
    }

    // ---------------------------------------------------------------- wire

    private void send(int type, Msg body) throws IOException {
        byte[] data = body.bytes.toByteArray();
        ByteBuffer h = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length).putInt(type);
        synchronized (out) {
            out.write(h.array());
            out.write(data);
            out.flush();
        }
    }

    private static String str(ByteBuffer b) {
        int start = b.position(), end = start;
        while (end < b.limit() && b.get(end) != 0)
            end++;
        b.position(Math.min(end + 1, b.limit()));
        return new String(b.array(), start, end - start, StandardCharsets.UTF_8);
    }

    private static long ptr(ByteBuffer b) {
        return b.getLong();
    }

    private static int atom(Object value) {
        if (value instanceof Double)
            return NUMBER;
        if (value instanceof Boolean)
            return BOOLEAN;
        if (value instanceof String)
            return STRING;
        if (value instanceof Obj)
            return OBJECT;
        return NULL;
    }

    private static String text(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            if (Double.isNaN(d))
                return "NaN";
            if (Double.isInfinite(d))
                return d > 0 ? "Infinity" : "-Infinity";
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
        }
        return String.valueOf(value);
    }

    /** A message body under construction, little-endian. */
    private static final class Msg {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Msg u8(int v) {
            bytes.write(v);
            return this;
        }

        Msg u16(int v) {
            bytes.write(v);
            bytes.write(v >>> 8);
            return this;
        }

        Msg u32(long v) {
            for (int i = 0; i < 4; i++)
                bytes.write((int) (v >>> (8 * i)));
            return this;
        }

        Msg ptr(long v) {
            for (int i = 0; i < PTR_SIZE; i++)
                bytes.write((int) (v >>> (8 * i)));
            return this;
        }

        Msg str(String s) {
            bytes.writeBytes(s.getBytes(StandardCharsets.UTF_8));
            bytes.write(0);
            return this;
        }

        Msg record(String name, Var v) {
            return record(name, v, v.flags);
        }

        /** A variable record: name, atom, flags, data. Objects always carry their own flags. */
        Msg record(String name, Var v, int flags) {
            Object value = v.value;
            str(name);
            if (value instanceof Obj) {
                Obj o = (Obj) value;
                return u16(OBJECT).u32(o.flags | flags).ptr(o.id).u32(0).u16(0).u16(0).str(o.typeName);
            }
            u16(atom(value)).u32(flags);
            if (value instanceof Boolean)
                return u8((Boolean) value ? 1 : 0);
            if (value == null)
                return this;
            return str(text(value));
        }
    }
}
