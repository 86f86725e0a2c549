/*
 * Offers directory choosers for the game folder and the output folder, and lists the versions
 * found in the game folder. Both choosers return the same placeholder text that Main treats as
 * unset when cancelled. getItems turns index file names into the entries of the version list.
 */
package io.github.galvero;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

public class Settings {
    public static String setInput() {
        String inputpath="";
        final JFileChooser fileChooser = new JFileChooser();
        FileSystemView fsv = FileSystemView.getFileSystemView();
        fileChooser.setCurrentDirectory(fsv.getHomeDirectory());
        fileChooser.setDialogTitle("请选择输入文件夹，一般为.minecraft");
        fileChooser.setApproveButtonText("确定");
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        do {
            fileChooser.setSelectedFile(null);
            fileChooser.showOpenDialog(null);
            if (fileChooser.getSelectedFile() == null) {
                return "未选择";
            }
            inputpath=fileChooser.getSelectedFile().getPath();
        } while (inputpath.indexOf(".minecraft")==-1 || inputpath.indexOf(".minecraft"+File.separator) != -1);

        return inputpath;
    }
    public static String setOutput() {
        String outputpath="";
        final JFileChooser fileChooser = new JFileChooser();
        FileSystemView fsv = FileSystemView.getFileSystemView();
        fileChooser.setCurrentDirectory(fsv.getHomeDirectory());
        fileChooser.setDialogTitle("请选择输出文件夹，一般为空文件夹");
        fileChooser.setApproveButtonText("确定");
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.showOpenDialog(null);
        if (fileChooser.getSelectedFile() != null) {

            outputpath=fileChooser.getSelectedFile().getPath();
        }
        else
            outputpath="未选择";
        return outputpath;
    }
    public static String[] getItems(String inputpath) {
        // The folder must exist, since listFiles gives null otherwise and files.length would
        // throw.
        File[] files=new File(inputpath+"/assets/indexes").listFiles();
        String[] versions=new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // Cuts at ".json", e.g. "1.20.json" gives "1.20"; a name without ".json" makes
            // substring throw.
            versions[i]=files[i].getName().substring(0,files[i].getName().indexOf(".json"));
        }
        return versions;
    }
}
