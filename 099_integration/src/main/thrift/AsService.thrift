// Open-AS verification over Thrift; AsService.java is written by hand to this IDL.
namespace java com.ralvalor.cssp.open.as.api.thrift.service

service AsService {
  i32 verify(1: string appId, 2: string serverId, 3: string signature, 4: string signData, 5: string seqId)
}
