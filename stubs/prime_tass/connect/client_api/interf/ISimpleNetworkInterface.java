// Stand-in for the network client library's interface, which no registry serves. The network
// client calls getCommands() for what to send to the server and hands the server's answers to
// reciveAnswers().
package prime_tass.connect.client_api.interf;

public interface ISimpleNetworkInterface
{
	public byte[][] getCommands();

	public void reciveAnswers(byte[][] byteArray);
}
