/*
 * Runs a Swing tool that copies game asset objects, stored under hash names, back to their named
 * paths. The main thread polls forever. It mirrors the chosen paths into the labels and uses the
 * button colour as a state flag: red until both directories are set, green when they are, light
 * gray once a click has locked them and loaded the versions, and gray while a run is going. A
 * click in light gray runs Line.work, which writes one index entry per line. It then runs
 * decodeProgram, which reads those lines and copies each object.
 */
package io.github.galvero;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class Main {

    static String GPLcopyleft="Copyleft -c 某某作者（示例之名）";
    /**
     * Shared with Display, which clears and refills this area on every message.
     */
    public static JTextArea area=new JTextArea();
    static JComboBox<Object> vlist =null;
    /**
     * Placeholder meaning unset; the main loop compares the paths against this text to pick the
     * button colour.
     */
    static String inputpath="未选择";
    static String outputpath="未选择";
    /**
     * Once true, clicks on both path labels are ignored and the main loop switches to start mode;
     * nothing shown sets it back to false.
     */
    static boolean dirchoosed=false;

    public static void main(String[] args) throws Exception{
        //创建UI界面
        JFrame f=new JFrame("我的世界游戏资源还原器");
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        f.setSize(500,800);
        // Centres the window, e.g. a 1920x1080 screen gives (1920-500)/2=710 and (1080-800)/2=140.
        f.setLocation((screenWidth-f.getSize().width)/2, (screenHeight-f.getSize().height)/2);
        // With no layout manager, every component needs its own setBounds to appear.
        f.setLayout(null);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setResizable(false);
        f.setFocusable(true);
        //添加标签
        JLabel title=new JLabel("欢迎使用此软件，请选择路径和版本开始解析");
        title.setBounds(10,0,500,50);
        f.add(title);

        JLabel input=new JLabel("源目录：");
        input.setBounds(10,100,500,50);
        f.add(input);
        JLabel output=new JLabel("目标目录：");
        output.setBounds(10,200,500,50);
        f.add(output);
        JLabel v=new JLabel("还原版本");
        v.setBounds(10,300,500,50);
        JLabel inputshow=new JLabel("loading...");
        inputshow.setBounds(100,100,300,50);
        inputshow.setFont(new Font("黑体", Font.PLAIN, 12));
        inputshow.setOpaque(true);
        inputshow.setBackground(Color.white);
        inputshow.setBorder(BorderFactory.createLineBorder(Color.black));
        f.add(inputshow);
        JLabel outputshow=new JLabel("loading...");
        outputshow.setBounds(100,200,300,50);
        outputshow.setFont(new Font("黑体", Font.PLAIN, 12));
        outputshow.setOpaque(true);
        outputshow.setBackground(Color.white);
        outputshow.setBorder(BorderFactory.createLineBorder(Color.black));
        f.add(outputshow);
        JButton sure=new JButton("确定");
        sure.setBackground(Color.red);
        sure.setBounds(300,300,100,50);
        f.add(sure);
        //添加文本
        area.setBounds(10,500,500,200);
        f.add(area);

        f.setVisible(true);

        Display.append("欢迎使用，当前版本v1.1 还没有自动更新的功能，呐~");

        inputshow.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    if (dirchoosed) {
                        return;
                    }
                    else {
                        // Set before the modal chooser opens, so the polling loop shows it and
                        // keeps the button red until a path comes back.
                        inputpath="请在弹出框中选择";
                        inputpath= Settings.setInput();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        outputshow.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    if (dirchoosed) {
                        return;
                    }
                    else {
                        outputpath="请在弹出框中选择";
                        outputpath= Settings.setOutput();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        sure.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    // Green means both paths are set. This click fills the version list from the
                    // index file names and locks the paths. The button stays green here, so the
                    // second branch waits for the next click after the main loop turns it light
                    // gray.
                    if (sure.getBackground().equals(Color.green)) {
                        inputshow.setBackground(Color.lightGray);
                        outputshow.setBackground(Color.lightGray);
                        vlist = new JComboBox<>(Settings.getItems(inputpath));
                        vlist.setBounds(100,300,300,50);
                        vlist.setBackground(Color.white);
                        vlist.setBorder(BorderFactory.createLineBorder(Color.black));
                        dirchoosed=true;
                    }
                    if (sure.getBackground().equals(Color.lightGray)) {
                        vlist.setBackground(Color.lightGray);
                        // Gray marks a running job; the main loop then pins the version selection.
                        sure.setBackground(Color.gray);
                        // Order matters: decodeProgram reads the lined file that Line.work writes,
                        // named by the same version.
                        Line.work(inputpath,outputpath,vlist.getSelectedItem().toString());
                        decodeProgram(inputpath,outputpath,vlist.getSelectedItem().toString());
                        vlist.setBackground(Color.white);
                        sure.setBackground(Color.lightGray);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // A failed run is shown and gives the button back, so another run can start.
                    Display.append("出错了："+e1);
                    if (sure.getBackground().equals(Color.gray)) {
                        vlist.setBackground(Color.white);
                        sure.setBackground(Color.lightGray);
                    }
                }
            }
        });

        String selected="";
        //主循环
        while (true) {
            inputshow.setText("  "+inputpath);
            outputshow.setText("  "+outputpath);

            // Both placeholder texts count as unset, so a chooser still open or cancelled keeps
            // the button red, or turns it red again.
            if (!inputpath.contentEquals("未选择") && !outputpath.contentEquals("未选择") && !inputpath.contentEquals("请在弹出框中选择") && !outputpath.contentEquals("请在弹出框中选择")) {
                sure.setBackground(Color.green);
            } else {
                sure.setBackground(Color.red);
            }

            // Runs once, because the inner loop below never exits while dirchoosed stays true.
            if (dirchoosed) {
                sure.setText("启动");
                sure.setBounds(300,400,100,50);
                sure.setBackground(Color.lightGray);
                f.add(v);
                f.add(vlist);
                f.repaint();
            }
            // Busy polling. While the button is gray, it keeps putting back the item that was
            // selected when the run started, so the combo box can't change mid-run.
            while (dirchoosed) {
                if (sure.getBackground().equals(Color.gray)) {
                    selected=vlist.getSelectedItem().toString();
                    while (sure.getBackground().equals(Color.gray)) {
                        vlist.setSelectedItem(selected);
                    }
                }
            }
        }
    }
    /**
     * Reads the lined index from the output folder and copies each hashed object from
     * assets/objects into the result folder under its named path. Afterwards it opens that folder.
     */
    protected static void decodeProgram(String mcfolder, String outputfolder,String version) throws Exception{
        String input=mcfolder+"/assets/objects/",
                input2=outputfolder+"/datalined-at-"+version+".json",
                line="",
                oldfile="",
                newfile="";
        BufferedReader reader=new BufferedReader(new FileReader(input2));
        // Root of every copied file, also used to check where each target resolves.
        File outvf=new File(outputfolder+"/于"+version+"的结果，谢谢使用，阿里嘎多~/");


        // The null read is caught by the continue below, so the loop ends on the next check of the
        // condition.
        while (!(line==null)) {
            line=reader.readLine();
            if (line==null||line.contentEquals("")) {
                continue;
            }
            // 9 is the length of the quoted hash key, so the two characters after it name the
            // subfolder, and forty characters give the file. For a hash starting "ab12", the
            // source is "ab/ab12…".
            oldfile=/*单个项目文件夹名*/line.substring(line.indexOf("\"hash\": \"")+9,line.indexOf("\"hash\": \"")+11)/*单个项目文件夹*/+"/"+line.substring(line.indexOf("\"hash\": \"")+9,line.indexOf("\"hash\": \"")+9+40)/*文件*/;
            // Each line starts with the entry's quoted name, e.g. "minecraft/sounds/a.ogg": {…}
            // gives minecraft/sounds/a.ogg.
            newfile=line.substring(1,line.indexOf("\":"))/*文件，剪去第一个“和之后的符号*/;
            System.out.println(newfile);
            File outcreating=new File(outputfolder+"/于"+version+"的结果，谢谢使用，阿里嘎多~/"+newfile);
            // Entries whose canonical target falls outside the result folder are skipped.
            if (!outcreating.getCanonicalFile().toPath().startsWith(outvf.getCanonicalFile().toPath())) {
                continue;
            }
            if (!outcreating.getParentFile().exists()) {
                outcreating.getParentFile().mkdirs();
            }
            if (outcreating.exists()) {
                // Files.copy without options throws if the target exists, so any old copy is
                // removed first.
                outcreating.delete();
            }
            Files.copy(new File(input+oldfile).toPath(),outcreating.toPath());
        }
        reader.close();
        Desktop.getDesktop().open(outvf);
    }
}
