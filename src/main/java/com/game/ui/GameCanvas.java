/*
 * Runs the game's fixed-rate loop on its own thread and draws each frame on a full-screen MIDP
 * canvas, handing scene logic and painting to SceneDispatcher. Key events arrive on the system
 * event thread and are buffered in pending masks. Each loop pass latches them into keyDown, keyUp
 * and keyHeld before update runs, so a whole frame sees one snapshot. Scene changes go through a
 * timed transition: beginTransition arms a countdown, update swaps scenes at its midpoint, and
 * paint overlays the effect. Pausing freezes updates and stops sound; the sound helpers load,
 * cache and play Players in a five-slot array read from JAR resources.
 */
package com.game.ui;

import com.pub.Assets;
import com.pub.STA;
import com.pub.StringTable;
import com.pelvalix.SceneDispatcher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * 游戏画布类
 * 继承自MIDP Canvas，作为游戏的主画面渲染区域
 */
public class GameCanvas
extends Canvas
implements Runnable {

    // 主游戏引用
    public static STA midlet = null;
    /**
     * Small plain system font, set on the Graphics before the pause text is drawn; fontHeight is
     * read from it once, at class load.
     */
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final int fontHeight = font.getHeight();
    /**
     * Pixel width of a one-character string in this font, measured once at class load.
     */
    public static final int wideCharWidth = font.stringWidth("\u5bbd");
    /**
     * Read in the constructor after setFullScreenMode and never updated afterwards, since
     * sizeChanged does nothing.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * 屏幕中心点坐标
     */
    public static int centerX;
    public static int centerY;
    /**
     * 视图偏移量（用于居中显示）
     */
    public static int viewX;
    public static int viewY;

    // 首次运行标志，用于处理暂停/恢复的时间累积
    private boolean firstRun = true;
    /**
     * Scene ids, where -1 means no scene yet; switchScene copies currentScene into previousScene
     * before setting the new id, and resets sceneFrame and sceneStep to 0.
     */
    public static byte currentScene = -1;
    public static byte previousScene = -1;
    public static int sceneFrame = 0;
    public static byte sceneStep = 0;
    /**
     * Transition state: an active flag, the destination scene, a countdown and an index into
     * Assets.transitionFrames. All four return to false, -1, 0 and -1 once the countdown drops
     * below zero.
     */
    private static boolean transitionActive = false;
    private static byte transitionScene = -1;
    private static int transitionTimer = 0;
    private static byte transitionIndex = -1;
    // 暂停文本选项（"游戏暂停"、"继续游戏"）

    private final String[] pauseLabels = { "\u6e38\u620f\u6682\u505c", "\u7ee7\u7eed\u6e38\u620f" };
    /**
     * 游戏运行标志
     */
    public static boolean running = true;
    /**
     * Set by pause(), which hideNotify also calls, and cleared only by resume(). While it is true,
     * update only watches for the resume key and paint draws only the pause screen.
     */
    public static boolean paused = false;
    /**
     * 帧计数器
     */
    public static int frameCounter = 0;
    /**
     * 当前帧结束的时刻（毫秒，从startTime算起）
     */
    protected int frameEnd = 0;
    /**
     * 游戏开始时间（毫秒）
     */
    private long startTime = System.currentTimeMillis();
    /**
     * 暂停开始时间
     */
    private long pauseTime = 0L;
    /**
     * 按键状态位掩码
     */
    public static int keyDown = 0;
    /**
     * keyDown and keyUp hold only the presses and releases since the previous latch; keyHeld
     * persists across frames until a release clears the bit.
     */
    public static int keyUp = 0;
    public static int keyHeld = 0;
    /**
     * 待处理的按键事件（由事件线程写入，游戏线程在update开始时读取）
     */
    private static int pendingKeyDown = 0;
    private static int pendingKeyUp = 0;

    public static int reserved = 0;

    /**
     * 随机数生成器
     */
    public static final Random random = new Random();

    /**
     * 标志位（位0为音效开关）
     */
    public static byte soundMask = 0;
    /**
     * 音频播放器数组（每种音效一个Player）
     */
    public static Player[] players = null;
    /**
     * 当前正在播放的音效索引
     */
    public static int currentSound = -1;
    /**
     * 音量等级（实际音量为 level*25）
     */
    public static int volumeLevel = 2;

    /**
     * 构造函数
     * 
     * @param midlet 主游戏MIDlet
     */
    public GameCanvas( STA midlet ) {
        // Kept statically so loadPlayer can reach JAR resources through the MIDlet's class.
        GameCanvas.midlet = midlet;
        // 设置全屏模式
        setFullScreenMode( true );

        screenWidth = getWidth();
        screenHeight = getHeight();
        // 计算中心点
        centerX = screenWidth >> 1;
        // Example: a 240x320 screen gives a center of 120,160.
        centerY = screenHeight >> 1;

        // 计算视图偏移量（240x320作为基准分辨率）
        viewX = ( screenWidth - 240 ) >> 1;
        // Negative when the screen is smaller than 240x320; for example, 176x208 gives viewX
        // (176-240)>>1 = -32 and viewY (208-320)>>1 = -56.
        viewY = ( screenHeight - 320 ) >> 1;

        // The dispatcher is reset before the game thread starts, so the first update sees its
        // initial state.
        SceneDispatcher.reset();
        // 创建并启动游戏线程
        Thread gameThread = new Thread( this );
        // The loop starts here in the constructor, so update and repaint begin at once, whether or
        // not the canvas is shown yet.
        gameThread.start();
    }

    /**
     * The timer starts at twice transitionFrames[index], giving that many frames before the scene
     * switch and about as many after. Example: a value of 10 sets the timer to 20; after ten
     * updates it reaches 10, and the switch happens on the 11th update; the transition ends on the
     * 21st, when the timer falls to -1. Calling this during an active transition restarts it with
     * the new values.
     */
    public static void beginTransition( byte id, byte index ) {
        transitionScene = id;
        transitionActive = true;
        transitionIndex = index;
        transitionTimer = Assets.transitionFrames[ transitionIndex ] * 2;
    }

    /**
     * Order matters here. The old scene is released before currentScene changes. Keys are cleared
     * so a press that began the transition does not carry into the new scene. The new scene then
     * loads with frame and step at 0, and releaseResources calls SceneDispatcher.enterScene last.
     */
    private static void switchScene( byte sceneId ) {
        SceneDispatcher.releaseScene();
        clearKeys();
        previousScene = currentScene;
        currentScene = sceneId;
        sceneFrame = 0;
        sceneStep = 0;
        SceneDispatcher.loadScene();
        releaseResources();
    }

    /**
     * 重绘画布（由系统自动调用）
     * 
     * @param g Graphics对象
     */
    protected void paint( Graphics g ) {
        // 暂停状态下显示暂停界面
        if ( paused ) {
            // 绘制背景
            Assets.drawBackground( g, 0 );
            // 设置字体
            g.setFont( font );
            // Anchor 17 is HCENTER|TOP, so the title's top edge sits on the screen center. Anchor
            // 36 is LEFT|BOTTOM, which pins the hint 2 px in from the bottom-left corner.
            g.setColor( 0xFFFFFF );
            // 显示"暂停"文字
            g.drawString( pauseLabels[ 0 ], centerX, centerY, 17
                    );
            // 显示操作提示（继续游戏）
            g.drawString( pauseLabels[ 1 ], 2, screenHeight - 2, 36 );
            // 直接返回，不渲染其他内容
            return;
        }

        // Layers draw in this order: the scene, then the transition effect at its current
        // countdown, then the string table on top.
        SceneDispatcher.paintScene( g );

        if ( transitionActive ) {
            Assets.drawTransition( g, transitionTimer, transitionIndex );
        }

        if ( StringTable.visible ) {
            StringTable.draw( g );
        }

    }

    /**
     * 更新游戏状态（每帧调用一次）
     */
    protected void update() {
        // 暂停状态下只处理按键输入
        if ( paused ) {
            // 按下对应键恢复游戏
            if ( isKeyDown( 32768 ) ) {
                // Mask 0x8000 is what keyToMask returns for key code -6.
                resume();
            }
            return;
        }

        // Each frame runs only one of the transition, the string table or the scene update, in
        // that priority, so the scene is frozen while either of the others is active.
        if ( transitionActive ) {
            // The scene switches at the halfway point, when the countdown equals the frame count
            // it was doubled from.
            if ( transitionTimer == Assets.transitionFrames[ transitionIndex ] ) {
                switchScene( transitionScene );
                transitionTimer--;
            } else {
                transitionTimer--;

                // Ending only below zero means a frame with the timer at 0 is still painted before
                // the transition is cleared.
                if ( transitionTimer < 0 ) {
                    transitionActive = false;
                    transitionScene = -1;
                    transitionTimer = 0;
                    transitionIndex = -1;
                }
            }
        } else if ( StringTable.visible ) {
            StringTable.update();
        } else {
            SceneDispatcher.updateScene();
        }

    }

    /**
     * 游戏主循环（运行在独立线程中）
     * 固定帧率：20 FPS（50ms/帧）
     */
    public void run() {
        // 主游戏循环
        while ( running ) {
            // 记录帧开始时间
            int frameStart = ( int )( System.currentTimeMillis() - startTime );

            // 帧计数器递增
            frameCounter++;

            // 防止计数器溢出
            if ( frameCounter >= Integer.MAX_VALUE ) {
                frameCounter = 0;
            }

            // Keys are latched before update, so a press that arrives mid-frame waits for the next
            // frame instead of appearing halfway through update.
            latchKeys();
            // 更新游戏状态
            update();

            // 计算帧耗时
            frameEnd = ( int )( System.currentTimeMillis() - startTime );
            // Example: an update that takes 12 ms sleeps 38 ms, keeping about 20 frames per
            // second. One that takes 60 ms only yields, so the loop runs slower instead of
            // catching up.
            int elapsed = frameEnd - frameStart;

            // 帧率控制：如果更新太快则休眠，太慢则让出CPU
            if ( elapsed < 50 ) {
                // 更新太快，休眠剩余时间
                try {
                    Thread.sleep( 50 - elapsed );
                } catch ( InterruptedException e ) {
                    // 忽略中断异常
                }
            } else {
                // 更新太慢，让出CPU给其他线程
                Thread.yield();
            }

            // 请求重绘画布
            repaint();
            // 立即处理待处理的绘图请求
            serviceRepaints();

            if ( ( System.currentTimeMillis() - frameStart - startTime ) > 2000L )
              {
            }
        }
    }

    /**
     * 画布重新显示时调用，扣除暂停期间经过的时间
     */
    public void showNotify() {
        // firstRun stays true until the first pause, so there is no paused time to subtract before
        // then. After that, startTime moves forward by the hidden duration (hidden 5000 ms adds
        // 5000), which keeps the paused time out of frame timing.
        if ( !firstRun ) {
            startTime += System.currentTimeMillis() - pauseTime;
        }
    }

    /**
     * 画布被隐藏时调用，暂停游戏
     */
    public void hideNotify() {
        // Showing the canvas again does not resume the game; only the resume key checked in update
        // does.
        pause();
    }

    /**
     * 暂停游戏
     */
    public void pause() {
        // Clearing firstRun here lets the next showNotify subtract the paused time.
        if ( this.firstRun ) {
            this.firstRun = false;
        }
        paused = true;
        pauseTime = System.currentTimeMillis();
        stopAllSounds();
        SceneDispatcher.pauseGameScene();
    }

    /**
     * 恢复游戏
     */
    public void resume() {
        // releaseResources calls SceneDispatcher.enterScene before the game scene is told to
        // resume.
        paused = false;
        releaseResources();
        SceneDispatcher.resumeGameScene();
    }

    /**
     * 按键按下事件处理（由Canvas系统调用，在事件线程中执行）
     * 
     * @param keyCode 按键代码
     */
    protected synchronized void keyPressed( int keyCode ) {
        // Synchronized on this canvas like latchKeys, so a press cannot slip in between the latch
        // reading and clearing the pending masks. Unmapped codes give mask 0 and change nothing.
        int mask = keyToMask( keyCode );
        pendingKeyDown |= mask;
    }

    /**
     * 按键释放事件处理（由Canvas系统调用，在事件线程中执行）
     * 
     * @param keyCode 按键代码
     */
    protected synchronized void keyReleased( int keyCode ) {
        int mask = keyToMask( keyCode );
        pendingKeyUp |= mask;
    }

    /**
     * 按键重复事件处理
     * @param keyCode 按键代码
     */
    protected void keyRepeated( int keyCode ) {
        // 不处理按键重复
    }

    /**
     * Wipes the latched and the pending masks, so events queued before the call are dropped as
     * well.
     */
    public static void clearKeys() {
        keyDown = 0;
        keyUp = 0;
        keyHeld = 0;
        pendingKeyDown = 0;
        pendingKeyUp = 0;
    }

    /**
     * 检测指定按键是否刚被按下
     * @param key 按键位掩码
     * @return true如果按键刚被按下
     */
    public static boolean isKeyDown( int key ) {
        // True if any bit of key was pressed since the previous latch; passing an OR of masks
        // tests several keys at once.
        return ( keyDown & key ) != 0;
    }

    /**
     * 检测指定按键是否正在按持
     * @param key 按键位掩码
     * @return true如果按键当前按下
     */
    public static boolean isKeyHeld( int key ) {
        return ( keyHeld & key ) != 0;
    }

    /**
     * 将按键代码转换为按键位掩码
     * @param code MIDP按键代码
     * @return 对应的位掩码
     */
    public static int keyToMask( int code ) {
        // Each mapped code gets its own single bit, so masks from different keys can be OR'd
        // together without collision. Example: 109 gives 0x1 and -6 gives 0x8000.
        switch ( code )
          {
            case -8:
                return 0x400000;
            case -6:
                return 0x8000;
            case -4:
                return 0x2000;
            case -7:
                return 0x10000;
            case -3:
                return 0x1000;
            case -5:
                return 0x4000;

            case 109:
                return 0x1;
            case 114:
                return 0x2;
            case 116:
                return 0x4;
            case 121:
                return 0x8;

            case 102:
                return 0x10;
            case 103:
                return 0x20;
            case 104:
                return 0x40;
            case 118:
                return 0x80;

            case -1:
                return 0x400;
            case -2:
                return 0x800;
            case 110:
                return 0x200;
            case 98:
                return 0x100;
            case 10:
                return 0x100000;
            case 117:
                return 0x40000;
            case 11:
                return 0x200000;
            case 106:
                return 0x80000;
            default:
                return 0;
        }
    }

    /**
     * 锁存按键状态（在游戏线程循环开始时调用）
     * 将事件线程收集的按键事件转移到实际使用的状态变量
     */
    private synchronized void latchKeys() {
        keyDown = pendingKeyDown;
        keyUp = pendingKeyUp;
        // Bits are added first and then removed, so a key pressed and released within one frame
        // shows in keyDown and keyUp but not in keyHeld.
        keyHeld |= pendingKeyDown;        // 按下的键加入held
        keyHeld &= ~pendingKeyUp;        // 释放的键从held中移除
        pendingKeyDown = 0;
        pendingKeyUp = 0;
    }

    /**
     * 指针按下事件（触屏，未处理）
     * @param x X坐标
     * @param y Y坐标
     */
    public void pointerPressed( int x, int y ) {
    }

    /**
     * 指针释放事件（触屏，未处理）
     * @param x X坐标
     * @param y Y坐标
     */
    public void pointerReleased( int x, int y ) {
    }

    /**
     * 指针拖动事件（触屏，未处理）
     * @param x X坐标
     * @param y Y坐标
     */
    public void pointerDragged( int x, int y ) {
    }

    /**
     * 点是否在指定区域内（当前始终返回false）
     * @param x 区域X坐标
     * @param y 区域Y坐标
     * @param width 区域宽度
     * @param height 区域高度
     * @return 始终为false
     */
    public static final boolean contains( int x, int y, int width, int height ) {
        return false;
    }

    /**
     * 屏幕尺寸改变事件（未处理）
     * @param w 新宽度
     * @param h 新高度
     */
    protected void sizeChanged( int w, int h ) {
    }

    // ============ 静态工具方法 ============

    /**
     * 从字节数组读取16位整数（大端序）
     * @param data 字节数组
     * @param offset 起始偏移量
     * @return short值
     */
    public static short readShort( byte[] data, int offset ) {
        // Big-endian read that needs offset+1 inside data: bytes 0x12,0x34 give 0x1234, and
        // 0xFF,0xFE give -2 after the cast to short.
        return ( short )( ( ( data[ offset ] & 0xFF ) << 8 ) + ( data[ offset + 1 ] & 0xFF ) );
    }

    /**
     * 生成指定范围内的随机整数
     * @param min 最小值（包含）
     * @param max 最大值（包含）
     * @return 随机整数
     */
    public static final int randomRange( int min, int max ) {
        // Both ends are inclusive and the argument order does not matter. Masking with 0x7FFFFFFF
        // clears the sign bit, so the remainder is never negative. Example: (3,7) gives 3 + n%5,
        // in the range 3..7, and (7,3) is swapped to the same call.
        if ( max == min ) {
            return min;
        }

        // 确保min<max
        if ( max < min ) {
            int tmp = min;
            min = max;
            max = tmp;
        }

        // 生成随机数：min + (nextInt & 0x7FFFFFFF) % (max - min + 1)
        return min + ( random.nextInt() & 0x7FFFFFFF ) % ( max - min + 1 );
    }

    /**
     * 生成0到bound-1之间的随机整数
     * @param bound 上限（不包含）
     * @return 随机整数
     */
    public static final int randomBelow( int bound ) {
        if ( bound <= 0 ) {
            return 0;
        }
        // Example: a bound of 6 gives 0..5; a bound of 0 or less returns 0 without drawing a
        // number.
        return Math.abs( random.nextInt() ) % bound;
    }

    /**
     * 检查指定位标志是否设置
     * @param flag 标志位索引（0-7）
     * @return true如果该位已设置
     */
    public static boolean isFlagSet( int flag ) {
        // Bit 0 gates playSound. Example: setFlag(0) turns soundMask from 0 into 1.
        return ( soundMask & ( 1 << flag ) ) != 0;
    }

    /**
     * 设置指定位标志
     * @param flag 标志位索引（0-7）
     */
    public static void setFlag( int flag ) {
        soundMask |= ( 1 << flag );
    }

    /**
     * 清除指定位标志
     * @param flag 标志位索引（0-7）
     */
    public static void clearFlag( int flag ) {
        if ( isFlagSet( flag ) ) {
            // XOR runs only after the bit is confirmed set, so this call only ever clears the bit.
            soundMask ^= ( 1 << flag );
        }
    }

    /**
     * 从JAR资源加载音频播放器
     * @param index 音效资源索引
     * @return 创建的Player实例，失败返回null
     */
    public static Player loadPlayer( int index ) {
        // The resource name is "/" + index + ".b", so index 2 reads /2.b. The first byte picks the
        // MIME type and the remaining bytes are the audio. An unknown type byte or any exception
        // returns null.
        Player player = null;

        try
          {
            // 从JAR加载音效资源文件
            InputStream resource = midlet.getClass().getResourceAsStream( new StringBuffer().append(
                    "/" ).append( index ).append( ".b" ).toString() );
            // 读取音频类型字节（0:WAV, 1:MIDI, 2:AMR, 3:MP3）
            int type = resource.read();

            // 读取音频数据
            byte[] data = new byte[ resource.available() ];
            resource.read( data );
            resource.close();
            resource = null;

            // 创建ByteArrayInputStream
            InputStream byteStream = new ByteArrayInputStream( data );

            // 根据音频类型创建播放器
            switch ( type )
              {
                case 1:
                    player = Manager.createPlayer( byteStream, "audio/midi" );
                    break;
                case 2:
                    player = Manager.createPlayer( byteStream, "audio/amr" );
                    break;
                case 3:
                    player = Manager.createPlayer( byteStream, "audio/mpeg" );
                    break;
                case 0:
                    player = Manager.createPlayer( byteStream, "audio/x-wav" );
                    break;
                default:
                    break;
            }

            byteStream.close();
            byteStream = null;
        } catch ( Exception e ) {
            player = null;
        }

        return player;
    }

    /**
     * 预加载所有音效
     * 初始化5个音频播放器
     */
    public static void preloadSounds() {
        // 创建播放器数组
        players = new Player[ 5 ];

        // 加载并预加载每个音效
        for ( int i = 0; i < players.length; i++ )
          {
            // Each slot is loaded and brought to PREFETCHED, then gets its loop count from
            // SceneDispatcher.soundLoopCounts and volume volumeLevel*25 (level 2 gives 50). An
            // exception in one slot is caught, so the later slots still load.
            try
              {
                // 清理旧的实例
                if ( players[ i ] != null ) {
                    players[ i ] = null;
                }

                // 加载播放器
                players[ i ] = loadPlayer( i );

                // 实现播放器
                players[ i ].realize();
                while ( players[ i ].getState() != Player.REALIZED ) {
                    // 忙等待直到实现完成
                }

                // 预取音频数据到内存
                players[ i ].prefetch();
                while ( players[ i ].getState() != Player.PREFETCHED ) {
                    // 忙等待直到预取完成
                }

                // 设置循环次数
                players[ i ].setLoopCount( SceneDispatcher.soundLoopCounts[ i ] );

                // 设置音量
                VolumeControl vol = ( VolumeControl )players[ i ].getControl( "VolumeControl" );
                vol.setLevel( volumeLevel * 25 );

                System.gc();
            } catch ( Exception e ) {
                // 忽略错误
            }
        }
    }

    /**
     * 确保音效已加载（如果未加载则立即加载）
     * @param index 音效索引
     */
    public static final void ensureLoaded( int index ) {
        // 确保播放器数组已创建
        if ( players == null ) {
            // Creates the array lazily if preloadSounds never ran. Only a null slot is loaded, so
            // a Player that already exists is reused.
            players = new Player[ 5 ];
        }

        // 如果该音效未加载，立即加载
        if ( players[ index ] == null ) {
            try
              {
                // 加载播放器
                players[ index ] = loadPlayer( index );

                // 实现播放器
                players[ index ].realize();
                while ( players[ index ].getState() != Player.REALIZED ) {
                }

                // 预取数据
                players[ index ].prefetch();
                while ( players[ index ].getState() != Player.PREFETCHED ) {
                }

                // 设置循环模式和音量
                players[ index ].setLoopCount( SceneDispatcher.soundLoopCounts[ index ] );
                VolumeControl vol = ( VolumeControl )players[ index ].getControl( "VolumeControl" );
                vol.setLevel( volumeLevel * 25 );

                System.gc();
            } catch ( Exception e ) {
            }

            System.gc();
        }
    }

    /**
     * 播放音效（如果音效标志已设置）
     * @param sound 音效索引
     */
    public static final void playSound( int sound ) {
        // 检查音效是否启用（位0标志）

        if ( !isFlagSet( 0 ) ) {
            // With bit 0 clear nothing plays, and currentSound is left unchanged.
            return;
        }
        // 如果是新音效，停止当前播放的音效
        if ( sound != currentSound ) {
            // On a change of sound, the previous sound is stopped only if it is actually playing.
            // Repeating the same index skips both the stop and the load.
            if ( players != null && currentSound != -1 && players[ currentSound ] != null
                    && players[ currentSound ].getState() == Player.STARTED ) {
                stopSound( currentSound );
            }
            // 确保音效已加载
            ensureLoaded( sound );
            currentSound = sound;
        }

        // 如果已经在播放，不重复启动
        if ( players[ sound ] == null || players[ sound ].getState() == Player.STARTED ) {
            // A sound that is already playing is left running rather than restarted, and a slot
            // that failed to load is skipped. Volume is set again below, so a changed volumeLevel
            // takes effect at the next start.
            return;
        }

        // 播放音效

        try
          {
            // 确保音量设置正确
            VolumeControl vol = ( VolumeControl )players[ sound ].getControl( "VolumeControl" );
            vol.setLevel( volumeLevel * 25 );
            // 启动播放
            players[ sound ].start();
        } catch ( Exception e ) {
            // 忽略播放错误
        }
    }

    /**
     * 停止指定索引的音效
     * @param sound 音效索引
     */
    private static final void stopSound( int sound ) {
        // 检查播放器数组是否存在
        if ( players == null ) {
            // Returns without action if there is no array, the slot is empty, or the player is not
            // STARTED.
            return;
        }

        // 检查该音效是否存在
        if ( players[ sound ] == null ) {
            return;
        }

        // 检查该音效是否正在播放
        if ( players[ sound ].getState() != Player.STARTED ) {
            return;
        }

        // 尝试停止
        try
          {
            // A stopped player goes from STARTED back to PREFETCHED, which the loop below waits
            // for.
            players[ sound ].stop();
        } catch ( Exception e ) {
            // 忽略停止错误
        }

        //等待停止完成
        while ( players[ sound ].getState() != Player.PREFETCHED ) {
            // 忙等待直到停止完成
        }
    }

    /**
     * 停止所有音效
     */
    public static final void stopAllSounds() {
        // Covers the five slots that preloadSounds and ensureLoaded allocate.
        for ( int i = 0; i < 5; i++ ) {
            stopSound( i );
        }
    }

    /**
     * 通知场景调度器进入当前场景
     */
    public static final void releaseResources() {
        SceneDispatcher.enterScene();
    }

}
