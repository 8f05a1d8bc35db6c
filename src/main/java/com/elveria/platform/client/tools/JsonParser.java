/*
 * Reads a JSON configuration file as UTF-8 text and binds it into a PipeCmdConf with fastjson,
 * logging the result. The main method loads "conf.json" from the classpath and prints the parsed
 * object.
 */
package com.elveria.platform.client.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonParser {

    private static final Logger LOG = LoggerFactory.getLogger(JsonParser.class);

    public static void main(String[] args) throws IOException {
        // getSystemResource returns null when "conf.json" is not on the classpath, so getPath then
        // throws a NullPointerException.
        String path = ClassLoader.getSystemResource("conf.json").getPath();
        JsonParser jsonParser = new JsonParser();
        PipeCmdConf conf = jsonParser.parserPipeCmdConf(path);
        System.out.println(conf);
    }

    public PipeCmdConf parserPipeCmdConf(String jsonConfPath) throws IOException {
        String jsonString = FileUtils.readFileToString(new File(jsonConfPath), StandardCharsets.UTF_8);
        // The anonymous TypeReference carries the target type, and OrderedField keeps JSON keys in
        // file order. That order matters because fieldMap's order decides column positions when
        // StreamingPipeCmd ingests delimited lines.
        PipeCmdConf conf = JSON.parseObject(jsonString,
                new TypeReference<PipeCmdConf>() {},
                Feature.OrderedField);
        LOG.info("JSON Parser with path {} conf {}", jsonConfPath, conf);
        return conf;
    }
}
