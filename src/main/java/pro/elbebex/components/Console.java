/*
 * Text area that shows console output. hookSystemConsole replaces System.out and System.err with
 * streams that still print to the previous streams and also append println(String) lines to this
 * area, but only for lines printed by the thread that called the hook. releaseSystemConsole puts
 * back the streams saved at the first hook.
 */
package pro.elbebex.components;

import java.io.PrintStream;

import javafx.scene.control.TextArea;

public class Console extends TextArea {

    // 劫持前的系统输出流，用于释放时还原
    private PrintStream originalErr;
    /**
     * Set together on the first hook and cleared together on release, so a non-null originalErr
     * means a hook is active.
     */
    private PrintStream originalOut;

    public Console(){
        this.setMinSize(200,100);
    }

    public void log(String msg){
        this.appendText(msg);
    }

    public static class ConsolePrint{
        private TextArea output;

        ConsolePrint(TextArea ta){
            this.output = ta;
        }

        public void println(String x){
            output.appendText(x);
            output.appendText("\n");
        }
    }

    private ConsolePrint getConsolePrint(){
        return new ConsolePrint(this);
    }

    /**
     * 获取错误输出的PrintStream
     */
    public PrintStream getErrPrintStream(Long threadId){
        ConsolePrint print = this.getConsolePrint();
        // Only println(String) is overridden, so print, printf and println of other types reach
        // the wrapped stream but not the area.
        return new PrintStream(System.err){
            @Override
            public void println(String s) {
                super.println(s);
                // Lines printed by other threads go only to the wrapped stream.
                if(Thread.currentThread().getId() == threadId){
                    print.println(s);
                }
            }
        };
    }

    /**
     * 获取正常控制台输出的PrintStream
     */
    public PrintStream getOutPrintStream(Long threadId){
        ConsolePrint print = this.getConsolePrint();
        return new PrintStream(System.out){
            @Override
            public void println(String s) {
                super.println(s);
                if(Thread.currentThread().getId() == threadId){
                    print.println(s);
                }
            }
        };
    }

    /**
     * 劫持系统控制台，方便直接使用
     */
    public void hookSystemConsole(){
        // Saved only on the first hook, so hooking twice still restores the very first streams.
        if (originalErr == null) {
            originalErr = System.err;
            originalOut = System.out;
        }
        System.setErr(this.getErrPrintStream(Thread.currentThread().getId()));
        System.setOut(this.getOutPrintStream(Thread.currentThread().getId()));
    }

    /**
     * 释放系统控制台
     */
    public void releaseSystemConsole(){
        if (originalErr != null) {
            System.setErr(originalErr);
            System.setOut(originalOut);
            // Clearing both fields lets a later hook save the streams again.
            originalErr = null;
            originalOut = null;
        }
    }
}
