/*
 * Stand-in for Nexus, the connector program that runs beside QuickBooks on Windows and that
 * NexusConnectionManager talks to over a socket. It cannot be had here, so this plain server
 * answers company file requests only: it listens on the loopback address, reads one QBXML
 * request a connection, answers one QBXML document and closes.
 *
 * Start: java -cp target/classes nexus.NexusStandIn PORT DEFAULT_COMPANY_FILE
 */
package nexus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class NexusStandIn implements AutoCloseable {
    private static final byte[] END = "</QBXML>".getBytes(StandardCharsets.US_ASCII);

    private final ServerSocket serverSocket;
    private final String defaultCompanyFile;

    private NexusStandIn(int port, String defaultCompanyFile) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.defaultCompanyFile = defaultCompanyFile;
    }

    /**
     * Starts serving in a background thread; port 0 takes a free port.
     */
    public static NexusStandIn start(int port, String defaultCompanyFile) throws IOException {
        NexusStandIn nexus = new NexusStandIn(port, defaultCompanyFile);
        Thread thread = new Thread(nexus::serve, "nexus-stand-in");
        thread.setDaemon(true);
        thread.start();
        return nexus;
    }

    public static void main(String[] args) throws IOException {
        NexusStandIn nexus = new NexusStandIn(Integer.parseInt(args[0]), args[1]);
        System.out.println("Nexus stand-in listening on " + nexus.getPort());
        nexus.serve();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                byte[] request = readRequest(socket.getInputStream());
                socket.getOutputStream().write(answer(request));
                socket.getOutputStream().flush();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static byte[] readRequest(InputStream in) throws IOException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            request.write(b);
            if (endsWithEnd(request.toByteArray())) {
                break;
            }
        }
        return request.toByteArray();
    }

    private static boolean endsWithEnd(byte[] bytes) {
        if (bytes.length < END.length) {
            return false;
        }
        for (int i = 0; i < END.length; i++) {
            if (bytes[bytes.length - END.length + i] != END[i]) {
                return false;
            }
        }
        return true;
    }

    private byte[] answer(byte[] requestBytes) throws IOException {
        String encoding = StandardCharsets.UTF_8.name();
        String qbxmlVersion = "version=\"8.0\"";
        String companyFile = null;
        String error;
        try {
            Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(requestBytes));
            if (request.getXmlEncoding() != null) {
                encoding = request.getXmlEncoding();
            }
            for (Node node = request.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE && "qbxml".equals(node.getNodeName())) {
                    qbxmlVersion = node.getNodeValue();
                }
            }
            NodeList nexus = request.getElementsByTagName("Nexus");
            if (nexus.getLength() == 0) {
                error = "The Nexus stand-in handles only company file requests.";
            } else {
                NodeList path = ((Element) nexus.item(0)).getElementsByTagName("CompanyFilePath");
                String requested = path.getLength() == 0 ? "" : path.item(0).getTextContent().trim();
                if (requested.isEmpty()) {
                    companyFile = defaultCompanyFile;
                    error = null;
                } else if (new File(requested).isFile()) {
                    companyFile = requested;
                    error = null;
                } else {
                    error = "Company file not found: " + requested;
                }
            }
        } catch (Exception e) {
            error = "The request could not be read: " + e.getMessage();
        }
        return write(encoding, qbxmlVersion, companyFile, error);
    }

    private static byte[] write(String encoding, String qbxmlVersion, String companyFile, String error) throws IOException {
        try {
            Document response = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            response.appendChild(response.createProcessingInstruction("qbxml", qbxmlVersion));
            Element root = (Element) response.appendChild(response.createElement("QBXML"));
            if (error == null) {
                Element nexus = (Element) root.appendChild(response.createElement("Nexus"));
                nexus.appendChild(response.createElement("CompanyFilePath")).setTextContent(companyFile);
            } else {
                root.appendChild(response.createElement("ErrorMessage")).setTextContent(error);
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(response), new StreamResult(out));
            out.write('\n');
            return out.toByteArray();
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
