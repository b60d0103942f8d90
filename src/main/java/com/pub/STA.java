package com.pub;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import app.GameData;
import app.config.ServerConfig;
import com.game.ui.GameCanvas;

// 主MIDlet：启动时创建游戏画布
public class STA extends MIDlet {

    // 计费流程开关（ServerConfig 初始化时复制一次）
    public static boolean primaryFlag = true;
    public static boolean secondaryFlag = true;

    private GameCanvas canvas = null;

    protected void startApp() {
        if ( canvas == null ) {
            // JAD 属性 Server-Host 指向本机的计费服务器
            String host = getAppProperty( "Server-Host" );
            if ( host != null ) {
                ServerConfig.serverHost = host;
            }
            canvas = new GameCanvas( this );
        }
        Display.getDisplay( this ).setCurrent( canvas );
    }

    protected void pauseApp() {
        canvas.pause();
    }

    protected void destroyApp( boolean unconditional ) {
        GameData.saveGuide();
        GameCanvas.running = false;
    }
}
