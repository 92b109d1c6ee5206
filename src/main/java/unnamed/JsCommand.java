/*
 * Turns the "name" string of a JSON object into commands. The string is split on ';', and a piece
 * is kept only when a.a does not return None for it. Each kept piece gets the arguments parseArgs
 * extracts from it. handleTidCommand then acts on one parsed command and saves two values to
 * TidStorage when its arguments read tid, x, y; it relies on args having been filled by
 * parseCommands.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsCommand {
    public com.alipay.sdk.protocol.a type;
    public String name;
    public String[] args;

    public JsCommand(String string, com.alipay.sdk.protocol.a type) {
        this.name = string;
        this.type = type;
    }

    /**
     * 解析命令
     *
     * @param jSONObject json对象
     * @return {@link List }<{@link JsCommand }>
     */
    public static List<JsCommand> parseCommands(JSONObject jSONObject) {
        List<JsCommand> commands = new ArrayList();
        if (jSONObject == null) {
            return commands;
        }
        String commandStr = jSONObject.optString("name", "");
        if (TextUtils.isEmpty(commandStr)) {
            return commands;
        }

        // splitCommands cannot return null here, because the empty case has already returned.
        // String.split drops trailing empty pieces, so a final ';' adds nothing.
        for (String singleCmd : splitCommands(commandStr)) {
            com.alipay.sdk.protocol.a type = com.alipay.sdk.protocol.a.a(singleCmd);
            if (type != com.alipay.sdk.protocol.a.None) {
                JsCommand command = new JsCommand(singleCmd, type);
                command.args = parseArgs(singleCmd);
                commands.add(command);
            }
        }

        return commands;
    }

    /**
     * 处理tid命令
     *
     * @param cmd 命令
     */
    public static void handleTidCommand(JsCommand cmd) {
        String[] args = cmd.getArgs();
        // Exactly three arguments are needed; null args or any other count does nothing.
        if (args == null || args.length != 3) {
            return;
        }

        if (TextUtils.equals("tid", args[0])) {
            TidStorage processor = TidStorage.getInstance(GlobalContext.getInstance().getContext());
            // Both values must be non-empty; the tid label alone never triggers a save.
            if (!TextUtils.isEmpty(args[1]) && !TextUtils.isEmpty(args[2])) {
                processor.save(args[1], args[2]);
            }
        }
    }

    /**
     * 解析args
     *
     * @param singleCmd 单命令
     * @return {@link String[] }
     */
    public static String[] parseArgs(String singleCmd) {
        List<String> argsList = new ArrayList();

        // The first char code 40 and the last char code 41 bound the argument text, so any such
        // characters inside the arguments stay in the middle text.
        int leftBracket = singleCmd.indexOf(40);
        int rightBracket = singleCmd.lastIndexOf(41);

        // A missing marker, or a closing one at or before the opening one, gives null rather than
        // an empty array.
        if (leftBracket == -1 || rightBracket == -1 || rightBracket <= leftBracket) {
            return null;
        }

        // Middle text 'tid' , 'u1','k2' splits into 'tid, u1 and k2'. The -1 limit keeps trailing
        // empty pieces.
        String[] args = singleCmd.substring(leftBracket + 1, rightBracket).split("' *, *'", -1);
        for (String arg : args) {
            // Removes every single and double quote in the piece, not only those at its ends, so
            // the pieces above become tid, u1, k2.
            String value = arg.trim()
                    .replaceAll("'", "")
                    .replaceAll("\"", "");
            argsList.add(value);
        }

        return argsList.toArray(new String[]{});
    }

    /**
     * 拆分命令
     *
     * @param commandStr 通过命令str
     * @return {@link String[] }
     */
    public static String[] splitCommands(String commandStr) {
        return !TextUtils.isEmpty(commandStr) ? commandStr.split(";") : null;
    }

    public com.alipay.sdk.protocol.a getType() {
        return type;
    }

    /**
     * @return {@link String[] }
     */
    public String[] getArgs() {
        return args;
    }

}
