package io.github.galvero;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class Line {

    public static void work(String mcfolder,String outputfolder,String version) throws Exception{
        // Paths are built with "/", which Windows accepts too. The output name embeds the version
        // so that decodeProgram can find the file again.
        String input=mcfolder+"/assets/indexes/"+version+".json",output=outputfolder+"/datalined-at-"+version+".json";
        //逐段跳过索引首行（结果未使用）
        try (BufferedReader first=new BufferedReader(new FileReader(input))) {
            for (String str=first.readLine();str.contains("}, ");str=str.substring(str.indexOf("}, ")+"}, ".length())){}
        }
        new File(output).createNewFile();
        FileReader reader=new FileReader(input);
        BufferedWriter writer = new BufferedWriter(new FileWriter(output,false));
        char read='\0';
        String flushstring="";
        // At end of stream read() returns -1, which the char cast turns into 65535 and ends the
        // loop. That last char is still appended to the buffer.
        while (read!=(char)65535) {
            read=(char)reader.read();
            flushstring+=read;
            // Drops the opening wrapper, so the first emitted line starts at the first entry's
            // key.
            if (flushstring.contains("{\"objects\": {")) {
                flushstring="";
            }
            // Each "}, " closes one index entry, and the end of the stream closes the last one, so
            // every entry is written as its own line. An empty index leaves no entry to write.
            if (flushstring.contains("}, ") || read==(char)65535 && flushstring.contains("\"hash\": \"")) {
                writer.write(flushstring+"\r\n");
                flushstring="";
            }
        }
        reader.close();
        writer.close();
    }
}
