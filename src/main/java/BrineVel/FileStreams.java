package BrineVel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files opened for the output of a call.
 */
public class FileStreams
{
    /**
     * Mode 2 creates or overwrites the file, any other mode appends; createDirs makes missing parent folders.
     */
    public static OutputStream openOutput(RequestContext context, String path, int mode, boolean createDirs) throws AppException
    {
        File file = new File(path);
        if (createDirs && file.getParentFile() != null)
        {
            file.getParentFile().mkdirs();
        }
        try
        {
            return new FileOutputStream(file, mode != 2);
        }
        catch (IOException e)
        {
            throw ErrorFactory.buildException(e, "Could not open the file {0}: {1}", path, StringHelper.getMessage(e));
        }
    }

    public static void close(OutputStream stream) throws AppException
    {
        try
        {
            stream.close();
        }
        catch (IOException e)
        {
            throw ErrorFactory.wrap(e);
        }
    }
}
